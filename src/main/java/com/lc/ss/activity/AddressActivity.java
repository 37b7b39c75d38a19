/*
 * Lists the user's saved delivery addresses and either manages them or, when opened from a
 * checkout screen, picks one. The shared getMyAddrs request loads the list, and its callbacks
 * refill the backing list, update the header and footer quota text and toggle the empty view. The
 * intent's type extra decides what a row tap does: "2" and "3" push the chosen address to the
 * order or exchange screen's static hook and close, and any other value does nothing. The add and
 * edit screens reload this list through the static refreshAddressListener, which is set only while
 * this screen is alive.
 */
package com.lc.ss.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.AddressAdapter;
import com.lc.ss.conn.GetMyAddrs;
import com.lc.ss.conn.GetSetaddr;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    //头部返回按钮
    private LinearLayout left_layout;
    //头部标题
    private TextView title_bar_text;
    //无地址时显示的图片
    private LinearLayout no_data_img;
    //新增地址按钮
    private TextView address_add;
    // 头部地址提示语
    private TextView address_add_tv;
    private TextView address_foot_tv;
    //地址列表
    private ListView address_listview;
    //地址列表数据
    private List<GetMyAddrs.DataList> list = new ArrayList<GetMyAddrs.DataList>();
    private AddressAdapter adapter;

    LayoutInflater inflater;

    /**
     * Mode read from the caller's "type" extra; onChangeAddr branches on it.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_address);
        type = getIntent().getStringExtra("type");
        initView();
        getData();
    }

    /**
     * Reuses the single request object, setting the user id each time. Type 0 marks a full reload,
     * so the callbacks replace the list rather than append to it.
     */
    private void getData() {
        getMyAddrs.uid = BaseApplication.BasePreferences.readUID();
        getMyAddrs.execute(this.context, 0);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("地址管理");
        no_data_img = (LinearLayout) findViewById(R.id.no_data_img);
        address_add_tv = (TextView) findViewById(R.id.address_add_tv);
        address_listview = (ListView) findViewById(R.id.address_listview);
        address_listview.setDivider(null);
        // The footer repeats the quota text below the list and goes through the screen-scaling
        // helper before it is added.
        View footView = inflater.inflate(R.layout.activity_address_foot, null, false);
        address_listview.addFooterView(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) footView));
        address_foot_tv = (TextView) footView.findViewById(R.id.address_foot_tv);
        adapter = new AddressAdapter(this, list) {
            @Override
            public void onMoren(int position) {// 设为默认
                // Marks the tapped row as default on the server, then reloads the whole list on
                // success so the rows show the new default.
                new GetSetaddr(BaseApplication.BasePreferences.readUID(), AddressActivity.this.list.get(position).id, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object object) throws Exception {
                        super.onSuccess(toast, type, object);
                        if (object.equals("1")) {
                            getData();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute(AddressActivity.this.context);
            }

            @Override
            public void onChangeAddr(int position) {
                List<GetMyAddrs.DataList> list = AddressActivity.this.list;
                String type = AddressActivity.this.type;
                // Type "1" is plain management, where tapping a row selects nothing.
                if (!type.equals("1")) {//从确认订单或确认兑换页面过来选择地址时
                    if (type.equals("2")) {
                        if (SureOrderActivity.confirmAddress != null) {
                            SureOrderActivity.confirmAddress.changeAddre(list.get(position).username, list.get(position).mobile, list.get(position).provinceid, list.get(position).cityid, list.get(position).countyid, list.get(position).address);
                        }
                        AddressActivity.this.finish();
                    } else if (type.equals("3")) {
                        if (ConfirmExchangeActivity.confirmExchange != null) {
                            // The exchange screen takes mobile before username and one joined
                            // address string, unlike the order screen, which takes six separate
                            // fields.
                            ConfirmExchangeActivity.confirmExchange.changeAddre(list.get(position).mobile,list.get(position).username, list.get(position).provinceid + list.get(position).cityid + list.get(position).countyid + list.get(position).address);
                        }
                        AddressActivity.this.finish();
                    }
                }
            }
        };
        address_listview.setAdapter(adapter);
        address_add = (TextView) findViewById(R.id.address_add);
        address_add.setOnClickListener(this);
        // Static hook that the add/edit screen calls to reload this list after a save or delete.
        // It is reassigned each time this screen is created and cleared when it is destroyed.
        refreshAddressListener = new RefreshAddressListener() {
            @Override
            public void refreshAddress() {
                getData();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshAddressListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
            case R.id.address_add:
                // AddAddressActivity reads this shared flag to choose add mode, so it must be set
                // before that screen starts.
                BaseApplication.ADDR = "1";
                startVerifyActivity(AddAddressActivity.class);
                break;
        }
    }

    /**
     * Built when the activity is constructed, before onCreate, so getData can use it at once. Its
     * callbacks touch views from initView, which runs before any request is sent.
     */
    GetMyAddrs getMyAddrs = new GetMyAddrs("", new AsyCallBack<GetMyAddrs.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetMyAddrs.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The header and the footer show the same monthly change count from the response.
            address_add_tv.setText("最多保留10个有效地址，每月只能新增或修改10次，本月您已经修改或新增" + info.number + "次");
            address_foot_tv.setText("最多保留10个有效地址，每月只能新增或修改10次，本月您已经修改或新增" + info.number + "次");
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed full reload empties the list, so no stale rows stay on screen.
            if (type == 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after success or failure and picks either the list or the empty picture from
            // what the list now holds.
            if (list.size() > 0) {
                no_data_img.setVisibility(View.GONE);
                address_listview.setVisibility(View.VISIBLE);
            } else {
                no_data_img.setVisibility(View.VISIBLE);
                address_listview.setVisibility(View.GONE);
            }
        }
    });

    public static RefreshAddressListener refreshAddressListener;

    /**
     * A non-static inner class, so the static hook keeps this activity reachable until onDestroy
     * clears it.
     */
    public abstract class RefreshAddressListener {
        public abstract void refreshAddress();
    }
}
