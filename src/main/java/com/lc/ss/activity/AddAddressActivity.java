/*
 * Form for creating or editing one delivery address. The shared BaseApplication.ADDR flag picks
 * the mode: "1" adds a new address, and "2" edits one whose old values arrive as intent extras. On
 * creation it lays out the views for that mode, pre-fills them in edit mode, and starts a one-shot
 * AMap location request whose fix is kept in locationData. Tapping the locate row hands that fix
 * to LocationChooseActivity, and its result fills province, city, area and the detail text. Saving
 * checks the fields in a fixed order and posts an add or update request; on success,
 * AddressActivity's static hook reloads the list and the form closes.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetDeladdr;
import com.lc.ss.conn.PostAddaddr;
import com.lc.ss.conn.PostUpdateaddr;
import com.lc.ss.model.LocationData;
import com.lc.ss.view.ContainsEmojiEditText;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    //头部返回按钮
    private LinearLayout left_layout;
    //头部标题
    private TextView title_bar_text;
    //头部右键
    private LinearLayout right_layout;
    private TextView right_text;
    //设为默认地址
    private LinearLayout add_address_moren_layout;
    private ImageView add_address_moren_icon;
    //删除地址，修改地址时显示
    private TextView add_address_delete;
    //保存地址，新增地址时显示
    private TextView add_address_baocun;
    //收货人姓名
    private ContainsEmojiEditText add_address_name;
    //收货人电话号码
    private EditText add_address_tel;
    //定位
    private LinearLayout add_address_dingwei;
    //所在地区
    private TextView add_address;
    //详细地址
    private ContainsEmojiEditText add_address_xiangxi;

    /**
     * Created in onCreate and released in onDestroy; this activity is registered as its location
     * listener.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Holds the last fix, first set by onLocationChanged and then replaced by the chooser result;
     * while it is null, the locate row does nothing.
     */
    private LocationData locationData;


    private String name = "";
    private String tel = "";
    /**
     * Province, city and area are never typed. Only edit-mode extras or the location chooser set
     * them, so an empty province means no place has been chosen yet.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String xiangqing = "";
    private String id = "";
    /**
     * Default-address flag, kept as the string "1" or "0" that the add request takes. The default
     * row toggles it, and it is sent only with new addresses, never with updates.
     */
    private String moren = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_address);
        // initView must run first, because getData writes into the views that initView looks up.
        initView();
        getData();
        //定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位监听
        locationClient.setLocationListener(this);
        // 初始化定位参数
        initOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // Starts the single request; the result arrives later through onLocationChanged.
        locationClient.startLocation();
    }

    /**
     * One-shot request that asks for a reverse-geocoded address, does not prefer GPS and turns off
     * the location cache, so each opening of the screen asks for a new fix.
     */
    private void initOption() {
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(false);
    }


    /**
     * Edit mode only. It copies the old address into both the fields and the form values, so
     * saving without using the chooser keeps the old province, city and area.
     */
    private void getData() {
        if (BaseApplication.ADDR.equals("2")) {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            tel = intent.getStringExtra("tel");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
            xiangqing = intent.getStringExtra("xiangqing");
            add_address_name.setText(name);
            add_address_tel.setText(tel);
            // The three region parts are joined with no separator, e.g. "A" + "B" + "C" shows
            // "ABC".
            add_address.setText(province + city + area);
            add_address_xiangxi.setText(xiangqing);
        }
    }

    /**
     * Looks up the views and switches between the two modes. Add mode shows the default toggle and
     * the bottom save button; edit mode shows delete and puts a save label in the title bar's
     * right slot.
     */
    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        // The right slot is visible and clickable in both modes. In add mode only its label is
        // blank, and its handler still saves a new address.
        right_layout.setVisibility(View.VISIBLE);
        right_text = (TextView) findViewById(R.id.right_text);
        add_address_moren_layout = (LinearLayout) findViewById(R.id.add_address_moren_layout);
        add_address_moren_layout.setOnClickListener(this);
        add_address_delete = (TextView) findViewById(R.id.add_address_delete);
        add_address_delete.setOnClickListener(this);
        add_address_baocun = (TextView) findViewById(R.id.add_address_baocun);
        add_address_baocun.setOnClickListener(this);
        if (BaseApplication.ADDR.equals("1")) {
            title_bar_text.setText("新增地址");
            add_address_moren_layout.setVisibility(View.VISIBLE);
            add_address_delete.setVisibility(View.GONE);
            right_text.setText("");
            add_address_baocun.setVisibility(View.VISIBLE);
        } else if (BaseApplication.ADDR.equals("2")) {
            title_bar_text.setText("修改地址");
            add_address_moren_layout.setVisibility(View.GONE);
            add_address_delete.setVisibility(View.VISIBLE);
            right_text.setText("保存");
            add_address_baocun.setVisibility(View.GONE);
        }
        add_address_name = (ContainsEmojiEditText) findViewById(R.id.add_address_name);
        add_address_tel = (EditText) findViewById(R.id.add_address_tel);
        add_address_xiangxi = (ContainsEmojiEditText) findViewById(R.id.add_address_xiangxi);
        add_address = (TextView) findViewById(R.id.add_address);
        add_address_moren_icon = (ImageView) findViewById(R.id.add_address_moren_icon);
        add_address_moren_icon.setOnClickListener(this);
        add_address_dingwei = (LinearLayout) findViewById(R.id.add_address_dingwei);
        add_address_dingwei.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
            case R.id.right_layout:
                // Title-bar save: reads the trimmed inputs and runs the checks in order, stopping
                // at the first failure with a toast.
                name = add_address_name.getText().toString().trim();
                String filteredName = stringFilter(name);
                tel = add_address_tel.getText().toString().trim();
                xiangqing = add_address_xiangxi.getText().toString().trim();

                if ("".equals(name)) {
                    UtilToast.show("请输入收货人姓名");
                } else if (name.length() > 15 || name.length() < 2) {
                    UtilToast.show("请输入2-15个字符的姓名");
                } else if (!name.equals(filteredName)) {
                    UtilToast.show("不能输入非法字符！");
                } else if ("".equals(tel)) {
                    UtilToast.show("请输入联系电话");
                } else if (!BaseApplication.isMobile(tel)) {
                    UtilToast.show("请输入正确格式的联系电话");
                } else if ("".equals(province)) {
                    UtilToast.show("请先定位地址");
                } else if ("".equals(xiangqing)) {
                    UtilToast.show("请输入详细地址");
                } else if (xiangqing.length() > 60) {
                    UtilToast.show("详细地址不能超过60字");
                } else {
                    // Add mode sends the default flag; edit mode sends the record id in its place.
                    if (BaseApplication.ADDR.equals("1")) {
                        new PostAddaddr(BaseApplication.BasePreferences.readUID(), name, tel, moren, province, city, area, xiangqing, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object object) throws Exception {
                                super.onSuccess(toast, type, object);
                                // The callback payload is compared with the string "1" as the
                                // success marker; only then is the list refreshed and the form
                                // closed.
                                if (object.equals("1")) {
                                    if (AddressActivity.refreshAddressListener != null) {
                                        AddressActivity.refreshAddressListener.refreshAddress();
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // onEnd shows the server message whether the request succeeded or
                                // failed.
                                UtilToast.show(toast);
                            }
                        }).execute(this.context);
                    } else if (BaseApplication.ADDR.equals("2")) {
                        new PostUpdateaddr(BaseApplication.BasePreferences.readUID(), name, tel, id, province, city, area, xiangqing, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object object) throws Exception {
                                super.onSuccess(toast, type, object);
                                if (object.equals("1")) {
                                    if (AddressActivity.refreshAddressListener != null) {
                                        AddressActivity.refreshAddressListener.refreshAddress();
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(toast);
                            }
                        }).execute(this.context);
                    }
                }
                break;

            // Flips the default flag and swaps the icon to match. The icon is set nowhere else, so
            // its starting look comes from the layout.
            case R.id.add_address_moren_layout:
                if (moren.equals("1")) {
                    moren = "0";
                    add_address_moren_icon.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                } else {
                    moren = "1";
                    add_address_moren_icon.setImageResource(R.mipmap.chongzhi_xuanzhong);
                }
                break;

            // Bottom save button, shown only in add mode. It runs the same checks as the title-bar
            // save, but its chain ends with an add-mode test, so outside add mode it sends
            // nothing.
            case R.id.add_address_baocun:
                name = add_address_name.getText().toString().trim();
                String filtered = stringFilter(name);
                tel = add_address_tel.getText().toString().trim();
                xiangqing = add_address_xiangxi.getText().toString().trim();

                if ("".equals(name)) {
                    UtilToast.show("请输入收货人姓名");
                } else if (name.length() > 15 || name.length() < 2) {
                    UtilToast.show("请输入2-15个字符的姓名");
                } else if (!name.equals(filtered)) {
                    UtilToast.show("不能输入非法字符！");
                } else if ("".equals(tel)) {
                    UtilToast.show("请输入联系电话");
                } else if (!BaseApplication.isMobile(tel)) {
                    UtilToast.show("请输入正确格式的联系电话");
                } else if ("".equals(province)) {
                    UtilToast.show("请先定位地址");
                } else if ("".equals(xiangqing)) {
                    UtilToast.show("请输入详细地址");
                } else if (xiangqing.length() > 60) {
                    UtilToast.show("详细地址不能超过60字");
                } else if (BaseApplication.ADDR.equals("1")) {
                    new PostAddaddr(BaseApplication.BasePreferences.readUID(), name, tel, moren, province, city, area, xiangqing, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object object) throws Exception {
                            super.onSuccess(toast, type, object);
                            if (object.equals("1")) {
                                if (AddressActivity.refreshAddressListener != null) {
                                    AddressActivity.refreshAddressListener.refreshAddress();
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute(this.context);
                }
                break;

            // Deletes the record whose id came from the edit extras. On success it refreshes the
            // address list and, if that screen's hook is set, the order confirmation screen's
            // address, then closes.
            case R.id.add_address_delete:
                new GetDeladdr(id, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object object) throws Exception {
                        super.onSuccess(toast, type, object);
                        if (object.equals("1")) {
                            if (AddressActivity.refreshAddressListener != null) {
                                AddressActivity.refreshAddressListener.refreshAddress();
                            }
                            //刷新确认订单页面地址
                            if (SureOrderActivity.confirmAddress != null) {
                                SureOrderActivity.confirmAddress.refresh();
                            }
                            AddAddressActivity.this.finish();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute(this);
                break;

            case R.id.add_address_dingwei:
                // Does nothing until the first fix has arrived, because the chooser is started
                // from that fix.
                if (locationData != null) {
                    startActivityForResult(new Intent(AddAddressActivity.this, LocationChooseActivity.class).putExtra("locationData", locationData), 1001);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 ties this result to the chooser started from the locate row; a cancelled chooser
        // leaves the form unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            locationData = (LocationData) data.getSerializableExtra("locationData");
            province = locationData.locationProvince;
            city = locationData.locationCity;
            area = locationData.locationArea;
            // The detail text becomes district plus place name, and it replaces whatever the user
            // typed unless the result is empty.
            xiangqing = locationData.locationDis + locationData.locationAddress;
            add_address.setText(province + city + area);
            if (!"".equals(xiangqing)) {
                add_address_xiangxi.setText(xiangqing);
                add_address_xiangxi.setSelection(xiangqing.length());//将光标追踪到内容的最后
            }
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.v("location", "当前定位城市：" + amapLocation.getLongitude() + "当前定位地址：" + amapLocation.getPoiName());

        locationData = new LocationData();
        // Both locationArea and locationDis get the district here, so a detail text built from
        // this fix starts with the district name.
        locationData.locationAddress = amapLocation.getPoiName();//地址
        locationData.locationProvince = amapLocation.getProvince();//省
        locationData.locationCity = amapLocation.getCity();//市
        locationData.locationArea = amapLocation.getDistrict();//区
        locationData.locationDis = amapLocation.getDistrict();//区
        locationData.locationLat = amapLocation.getLatitude();//纬度
        locationData.locationLon = amapLocation.getLongitude();//经度

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果AMapLocationClient是在当前Activity实例化的，
        // 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 去掉特殊字符;
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Compiled on each call. The negated class matches every character that is not an ASCII
        // letter, an ASCII digit or a CJK ideograph in U+4E00–U+9FA5.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Removes every match and then trims, e.g. "张三!" becomes "张三".
        return m.replaceAll("").trim();
    }

}
