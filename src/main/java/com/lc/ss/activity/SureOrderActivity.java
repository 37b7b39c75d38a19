/*
 * Runs the order-confirmation screen. It first loads a priced order preview, and the "types" extra
 * picks the source: 1 is a single item with optional seckill fields through GetDirect, 2 is cart
 * rows by idarr through GetCartbuy, and 3 is a combo by cid through GetCombobuy. All three load
 * callbacks write the same shared fields (receiver strings, list, toprice, freigt, refreigt,
 * havemoney, coupon values, ispost). Each then calls setPeisong, which picks the delivery mode and
 * lets getShiFu recompute the payable amount shifu. Clicks change freigttype and paytype, and the
 * submit button checks the address and payment mode before postData turns that shared state into
 * JSON and posts it through PostCartconfirm. After posting, paytype decides whether PayAction, the
 * WeiXinPay helper or a direct jump to MyOrderActivity follows, while the public static
 * confirmAddress hook lets address, coupon, message and payment results be pushed into this
 * instance between onCreate and onDestroy.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.SureOrderAdapter;
import com.lc.ss.alipay.PayAction;
import com.lc.ss.conn.GetCartbuy;
import com.lc.ss.conn.GetCombobuy;
import com.lc.ss.conn.GetDialstatus;
import com.lc.ss.conn.GetDirect;
import com.lc.ss.conn.GetPayPwd;
import com.lc.ss.conn.PostCartconfirm;
import com.lc.ss.dialog.PayDialog;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.fragment.MyFragment;
import com.lc.ss.model.Good;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener: every view registered in initView is dispatched by the switch on
 * view id in onClick.
 */
public class SureOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back area of the title bar; its click case only finishes the activity.
     */
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    /**
     * Whole receiver row; a click opens AddressActivity with the extra type set to 2.
     */
    @BoundView(R.id.sure_order_address_layout)
    private RelativeLayout sure_order_address_layout;
    /**
     * sure_order_yaddress (receiver shown) and sure_order_waddress (no-receiver prompt) are always
     * toggled as a pair, one VISIBLE and the other GONE.
     */
    @BoundView(R.id.sure_order_yaddress)
    private LinearLayout sure_order_yaddress;
    @BoundView(R.id.sure_order_waddress)
    private LinearLayout sure_order_waddress;
    @BoundView(R.id.sure_order_address)
    private TextView sure_order_address;
    @BoundView(R.id.sure_order_name)
    private TextView sure_order_name;
    @BoundView(R.id.sure_order_mobile)
    private TextView sure_order_mobile;
    /**
     * Item list backed by the list field through SureOrderAdapter, which initView creates.
     */
    @BoundView(R.id.sure_order_listView)
    private AppAdaptList sure_order_listView;
    private SureOrderAdapter adapter;

    /**
     * Coupon row; a click opens the coupon picker only when the last load reported hasticket as 1,
     * otherwise it shows a toast.
     */
    @BoundView(R.id.sure_order_ticket_layout)
    private RelativeLayout sure_order_ticket_layout;
    /**
     * Visible only while a coupon is applied, and then holds the discount trmoney formatted by
     * BaseApplication.changeMoneyStr.
     */
    @BoundView(R.id.sure_order_ticket_money_layout)
    private LinearLayout sure_order_ticket_money_layout;
    @BoundView(R.id.sure_order_ticket_money)
    private TextView sure_order_ticket_money;

    /**
     * Buyer message row; its text is either the saved content or a placeholder, set in
     * changeContent.
     */
    @BoundView(R.id.sure_order_content_layout)
    private LinearLayout sure_order_content_layout;
    @BoundView(R.id.sure_order_content_tv)
    private TextView sure_order_content_tv;

    /**
     * The three delivery icons map to freigttype values: mianpeisong is 1, waidike is 2 and
     * youpeisong is 3. The icon set to xd_k marks the chosen mode, and the other two get xd_g.
     */
    @BoundView(R.id.sure_order_mianpeisong)
    private ImageView sure_order_mianpeisong;
    @BoundView(R.id.sure_order_mianpeisong_tv)
    private TextView sure_order_mianpeisong_tv;

    @BoundView(R.id.sure_order_waidike)
    private ImageView sure_order_waidike;

    @BoundView(R.id.sure_order_youpeisong)
    private ImageView sure_order_youpeisong;
    @BoundView(R.id.sure_order_youpeisong_tv)
    private TextView sure_order_youpeisong_tv;

    /**
     * Payment rows. Each click sets paytype (weixin 2, zhifubao 1, huodao 3, yue 4, yinhang 5) and
     * gives only that row's image the chongzhi_xuanzhong resource.
     */
    @BoundView(R.id.sure_order_weixin_layout)
    private RelativeLayout sure_order_weixin_layout;
    @BoundView(R.id.sure_order_weixin_img)
    private ImageView sure_order_weixin_img;
    @BoundView(R.id.sure_order_zhifubao_layout)
    private RelativeLayout sure_order_zhifubao_layout;
    @BoundView(R.id.sure_order_zhifubao_img)
    private ImageView sure_order_zhifubao_img;
    @BoundView(R.id.sure_order_huodao_layout)
    private RelativeLayout sure_order_huodao_layout;
    @BoundView(R.id.sure_order_huodao_img)
    private ImageView sure_order_huodao_img;
    @BoundView(R.id.sure_order_yue_layout)
    private RelativeLayout sure_order_yue_layout;
    @BoundView(R.id.sure_order_yue_img)
    private ImageView sure_order_yue_img;
    /**
     * Submit button, handled by the R.id.sure_order case of onClick.
     */
    @BoundView(R.id.sure_order)
    private TextView sure_order;
    @BoundView(R.id.sure_order_yinhang_layout)
    private RelativeLayout sure_order_yinhang_layout;
    @BoundView(R.id.sure_order_yinhang_img)
    private ImageView sure_order_yinhang_img;

    /**
     * Receiver fields, filled by a load callback or by changeAddre. An empty username is what the
     * submit case treats as no address chosen, and all six are sent in the address object of
     * postData.
     */
    private String username = "";
    private String mobile = "";
    private String address = "";
    private String provinceid = "";
    private String cityid = "";
    private String countyid = "";

    /**
     * Labels for the goods total and the payable amount.
     */
    @BoundView(R.id.sure_order_toprice)
    private TextView sure_order_toprice;
    @BoundView(R.id.sure_order_shifu)
    private TextView sure_order_shifu;
    /**
     * toprice is the goods total from the last load. shifu is the payable amount that getShiFu
     * derives from it, and both postData and the balance check use it.
     */
    private double toprice;
    private double shifu;
    /**
     * Coupon threshold and discount kept as strings; whenever isticket is "1", getShiFu parses
     * trmoney with Double.parseDouble.
     */
    private String tfmoney;
    private String trmoney;

    /**
     * Items shown and later serialised. The adapter holds this same instance, so the list is
     * cleared and refilled in place rather than reassigned.
     */
    private List<Good> list = new ArrayList<>();

    /**
     * tid is the applied coupon id and isticket is "1" while a coupon applies. content is the
     * buyer message, and types is the order source from the intent that every load, refresh and
     * postData branch on.
     */
    private String tid = "";
    private String isticket = "";
    private String content = "";
    private String types = "";

    /**
     * Read once, when the activity object is constructed, and then reused for every request made
     * by this screen.
     */
    private String uid = BaseApplication.BasePreferences.readUID();

    /**
     * Request values for a single-item purchase, read from the intent only when types is "1".
     */
    private String gid;
    private String attr;
    private String num;
    private String price, stockid = "";
    private String idarr;

    /**
     * cid is used only for combo orders. paytype starts at "1", so submitting without tapping a
     * payment row takes the PayAction path.
     */
    private String cid = "";
    private String paytype = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sure_order);

        // Built before any order can be posted, because postData's success handler uses it for
        // paytype 1. Both outcomes close this screen: onSuccess opens MyOrderActivity with state
        // "2" and onEnd with state "1".
        payAction = new PayAction(this) {
            @Override
            protected void onSuccess() {
                startActivity(new Intent(context, MyOrderActivity.class).putExtra("state", "2"));
                finish();
            }

            @Override
            protected void onEnd() {
                startActivity(new Intent(context, MyOrderActivity.class).putExtra("state", "1"));
                finish();
            }
        };

        // Must run before the load below is fired, because each load callback calls
        // adapter.notifyDataSetChanged and the adapter is created in initView.
        initView();

        Intent intent = getIntent();
        // The same three-way branch on types appears again in refresh and postData, so a new
        // source value has to be added in all three places.
        types = intent.getStringExtra("types");
        if (types.equals("1")) {
            gid = intent.getStringExtra("gid");
            attr = intent.getStringExtra("attr");
            num = intent.getStringExtra("num");
            price = intent.getStringExtra("price");
            stockid = intent.getStringExtra("stockid");
            // An empty seckillgood_id marks a normal purchase and sets isseckill to "0"; any other
            // value sends isseckill "1" together with that id.
            seckillgood_id = intent.getStringExtra("seckillgood_id");
            if (seckillgood_id.equals("")) {
                isseckill = "0";
            } else {
                isseckill = "1";
            }
            getData1();
        } else if (types.equals("2")) {
            idarr = intent.getStringExtra("idarr");
            getData2();
        } else if (types.equals("3")) {
            cid = intent.getStringExtra("cid");
            getData3();
        }

        // Fetches mixprice, the threshold that postData's success handler compares shifu against
        // for paytypes 3 and 4; it stays 0 until this request answers.
        new GetDialstatus(new AsyCallBack<GetDialstatus.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetDialstatus.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                mixprice = info.mixprice;
            }
        }).execute(context, false);

        // Assigned to the static hook so that callers holding it act on this activity's fields and
        // views.
        confirmAddress = new ConfirmAddress() {
            @Override
            public void changeAddre(String usname, String mob, String province, String city, String county, String addre) {
                // An empty name only switches to the no-receiver prompt. The previous receiver
                // fields stay as they were, so a name from an earlier choice still passes the
                // submit check.
                if (usname.equals("")) {
                    sure_order_yaddress.setVisibility(View.GONE);
                    sure_order_waddress.setVisibility(View.VISIBLE);
                } else {
                    sure_order_yaddress.setVisibility(View.VISIBLE);
                    sure_order_waddress.setVisibility(View.GONE);
                    username = usname;
                    mobile = mob;
                    provinceid = province;
                    cityid = city;
                    countyid = county;
                    address = addre;
                    sure_order_name.setText("收货人：" + username);
                    sure_order_mobile.setText(mobile);
                    sure_order_address.setText("收货地址：" + provinceid + cityid + countyid + address);
                }
            }

            @Override
            public void changeCoupon(String ticid, String title, String fmoney, String rmoney) {
                tid = ticid;
                tfmoney = fmoney;
                trmoney = rmoney;
                if (tid.equals("")) {
                    sure_order_ticket_money_layout.setVisibility(View.GONE);
                    isticket = "0";
                } else {
                    sure_order_ticket_money_layout.setVisibility(View.VISIBLE);
                    sure_order_ticket_money.setText(BaseApplication.changeMoneyStr(trmoney));
                    isticket = "1";
                    if (trmoney.equals("")) {
                        trmoney = "0";
                    }
                }
                getShiFu();
            }

            @Override
            public void changeContent(String conten) {
                content = conten;
                // Shows a sample placeholder when the message is empty, otherwise the message
                // itself.
                if (content.equals("")) {
                    sure_order_content_tv.setText("买家留言（例 送两只手套~）");
                } else {
                    sure_order_content_tv.setText(content);
                }
            }

            @Override
            public void refresh() {
                if (types.equals("1")) {
                    getData1();
                } else if (types.equals("2")) {
                    getData2();
                } else if (types.equals("3")) {
                    getData3();
                }
            }

            @Override
            public void onSuccess() {
                startActivity(new Intent(context, MyOrderActivity.class).putExtra("state", "2"));
                finish();
            }

            @Override
            public void onCancel() {
                startActivity(new Intent(context, MyOrderActivity.class).putExtra("state", "1"));
                finish();
            }
        };
    }

    /**
     * Seckill values set in onCreate for types "1" and copied into each GetDirect request by
     * getData1.
     */
    private String seckillgood_id;
    private String isseckill;

    /**
     * Copies the current single-item fields into the shared GetDirect request and executes it; its
     * callback then refreshes the whole page.
     */
    private void getData1() {
        getDirect.uid = uid;
        getDirect.gid = gid;
        getDirect.attr = attr;
        getDirect.num = num;
        getDirect.price = price;
        getDirect.stockid = stockid;
        getDirect.isseckill = isseckill;
        getDirect.seckillgood_id = seckillgood_id;
        getDirect.execute(context);
    }

    /**
     * Sends the cart row ids held in idarr; the GetCartbuy callback fills the page.
     */
    private void getData2() {
        getCartbuy.uid = uid;
        getCartbuy.idarr = idarr;
        getCartbuy.execute(context);
    }

    /**
     * Sends the combo id; the GetCombobuy callback fills the page.
     */
    private void getData3() {
        getCombobuy.uid = uid;
        getCombobuy.cid = cid;
        getCombobuy.execute(context);
    }

    /**
     * freigt is the delivery fee added in mode 3, havemoney is the balance checked for paytype 4,
     * and mixprice is filled by GetDialstatus and stays 0 until then.
     */
    private double freigt;
    private double tomoney;
    private double havemoney;
    private double mixprice = 0;

    /**
     * Starts from toprice, subtracts the parsed trmoney when isticket is "1", and adds freigt only
     * when freigttype is "3"; modes 1 and 2 add nothing. Example: toprice 100, trmoney "10",
     * freigttype "3" and freigt 8 give 100 - 10 + 8 = 98.
     */
    private void getShiFu() {
        shifu = toprice;
        if (isticket.equals("1")) {
            shifu = toprice - Double.parseDouble(trmoney);
        } else {
            shifu = toprice;
        }
        if (freigttype.equals("1") || freigttype.equals("2")) {

        } else if (freigttype.equals("3")) {
            shifu = shifu + freigt;
        }
        sure_order_shifu.setText(BaseApplication.changeMoneydouble(shifu));
    }

    /**
     * Restores the delivery mode the server chose. ispost "0" selects youpeisong with freigttype
     * "3", and ispost "1" selects mianpeisong with freigttype "1"; any other ispost leaves the
     * icons and freigttype untouched. It always ends with getShiFu so the total follows the mode.
     */
    private void setPeisong() {
        if (ispost.equals("0")) {
            sure_order_mianpeisong.setImageResource(R.mipmap.xd_g);
            sure_order_waidike.setImageResource(R.mipmap.xd_g);
            sure_order_youpeisong.setImageResource(R.mipmap.xd_k);
            freigttype = "3";
        } else if (ispost.equals("1")) {
            sure_order_mianpeisong.setImageResource(R.mipmap.xd_k);
            sure_order_waidike.setImageResource(R.mipmap.xd_g);
            sure_order_youpeisong.setImageResource(R.mipmap.xd_g);
            freigttype = "1";
        }
        getShiFu();
    }

    /**
     * hasticket gates the coupon picker and ispost holds the server's delivery default. refreigt
     * is the free-delivery threshold text, and freigttype is the chosen mode sent with the order.
     */
    private String hasticket = "";
    private String ispost = "";
    private String refreigt = "";
    private String freigttype = "1";

    /**
     * A single request object reused for every types "1" load; getData1 overwrites its fields
     * before each execute.
     */
    private GetDirect getDirect = new GetDirect("", "", "", "", "", "", "", "", new AsyCallBack<GetDirect.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetDirect.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // hasaddr "1" means the response carries a default receiver, which is copied into the
            // fields used by the submit check and by postData.
            if (info.hasaddr.equals("1")) {
                sure_order_yaddress.setVisibility(View.VISIBLE);
                sure_order_waddress.setVisibility(View.GONE);
                username = info.username;
                sure_order_name.setText("收货人：" + username);
                mobile = info.mobile;
                sure_order_mobile.setText(mobile);
                provinceid = info.provinceid;
                cityid = info.cityid;
                countyid = info.countyid;
                address = info.address;
                sure_order_address.setText("收货地址：" + provinceid + cityid + countyid + address);
            } else {
                sure_order_yaddress.setVisibility(View.GONE);
                sure_order_waddress.setVisibility(View.VISIBLE);
            }
            // A type of 0 replaces the list; any other type appends the new items to what is
            // already shown.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            // Totals from the response. The two delivery labels embed refreigt and freigt exactly
            // as returned, e.g. a threshold of 50 and a fee of 8 appear in the texts as 50 and
            // 8.0.
            toprice = info.toprice;
            freigt = info.freigt;
            refreigt = info.refreigt;
            havemoney = info.havemoney;
            tomoney = info.toprice;
            sure_order_mianpeisong_tv.setText("同城满" + refreigt + "元 免费配送");
            sure_order_youpeisong_tv.setText("同城未满" + refreigt + "元加配送费" + freigt + "元");
            sure_order_toprice.setText(BaseApplication.changeMoneydouble(toprice));
            // The server's hasticket is also copied into isticket, so a coupon the server
            // preselects counts as applied until changeCoupon replaces it.
            hasticket = info.hasticket;
            isticket = hasticket;
            if (info.hasticket.equals("1")) {
                tid = info.tid;
                tfmoney = info.tfmoney;
                trmoney = info.trmoney;
                sure_order_ticket_money_layout.setVisibility(View.VISIBLE);
                sure_order_ticket_money.setText(BaseApplication.changeMoneyStr(trmoney));
            } else {
                sure_order_ticket_money_layout.setVisibility(View.GONE);
            }
            // setPeisong has to come last: it reads ispost and, through getShiFu, the toprice and
            // coupon values set above.
            ispost = info.ispost;
            setPeisong();
        }
    });

    /**
     * Same handling as the GetDirect callback, for cart orders (types "2"); keep the two in step
     * when changing either.
     */
    private GetCartbuy getCartbuy = new GetCartbuy("", "", new AsyCallBack<GetCartbuy.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCartbuy.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            if (info.hasaddr.equals("1")) {
                sure_order_yaddress.setVisibility(View.VISIBLE);
                sure_order_waddress.setVisibility(View.GONE);
                username = info.username;
                mobile = info.mobile;
                provinceid = info.provinceid;
                cityid = info.cityid;
                countyid = info.countyid;
                address = info.address;
                sure_order_name.setText("收货人：" + username);
                sure_order_mobile.setText(mobile);
                sure_order_address.setText("收货地址：" + provinceid + cityid + countyid + address);
            } else {
                sure_order_yaddress.setVisibility(View.GONE);
                sure_order_waddress.setVisibility(View.VISIBLE);
            }
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            toprice = info.toprice;
            freigt = info.freigt;
            refreigt = info.refreigt;
            havemoney = info.havemoney;
            tomoney = info.toprice;
            sure_order_mianpeisong_tv.setText("同城满" + refreigt + "元 免费配送");
            sure_order_youpeisong_tv.setText("同城未满" + refreigt + "元加配送费" + freigt + "元");
            sure_order_toprice.setText(BaseApplication.changeMoneydouble(toprice));
            hasticket = info.hasticket;
            isticket = hasticket;
            if (info.hasticket.equals("1")) {
                tid = info.tid;
                tfmoney = info.tfmoney;
                trmoney = info.trmoney;
                sure_order_ticket_money_layout.setVisibility(View.VISIBLE);
                sure_order_ticket_money.setText(BaseApplication.changeMoneyStr(trmoney));
            } else {
                sure_order_ticket_money_layout.setVisibility(View.GONE);
            }
            ispost = info.ispost;
            setPeisong();
        }
    });

    /**
     * Same handling again, for combo orders (types "3").
     */
    private GetCombobuy getCombobuy = new GetCombobuy("", "", new AsyCallBack<GetCombobuy.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCombobuy.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            if (info.hasaddr.equals("1")) {
                sure_order_yaddress.setVisibility(View.VISIBLE);
                sure_order_waddress.setVisibility(View.GONE);
                username = info.username;
                sure_order_name.setText("收货人：" + username);
                mobile = info.mobile;
                sure_order_mobile.setText(mobile);
                provinceid = info.provinceid;
                cityid = info.cityid;
                countyid = info.countyid;
                address = info.address;
                sure_order_address.setText("收货地址：" + provinceid + cityid + countyid + address);
            } else {
                sure_order_yaddress.setVisibility(View.GONE);
                sure_order_waddress.setVisibility(View.VISIBLE);
            }
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            toprice = info.toprice;
            freigt = info.freigt;
            refreigt = info.refreigt;
            havemoney = info.havemoney;
            tomoney = info.toprice;
            sure_order_mianpeisong_tv.setText("同城满" + refreigt + "元 免费配送");
            sure_order_youpeisong_tv.setText("同城未满" + refreigt + "元加配送费" + freigt + "元");
            sure_order_toprice.setText(BaseApplication.changeMoneydouble(toprice));
            hasticket = info.hasticket;
            isticket = hasticket;
            if (info.hasticket.equals("1")) {
                tid = info.tid;
                tfmoney = info.tfmoney;
                trmoney = info.trmoney;
                sure_order_ticket_money_layout.setVisibility(View.VISIBLE);
                sure_order_ticket_money.setText(BaseApplication.changeMoneyStr(trmoney));
            } else {
                sure_order_ticket_money_layout.setVisibility(View.GONE);
            }
            ispost = info.ispost;
            setPeisong();
        }
    });

    private PayAction payAction;

    /**
     * Binds the adapter to list and registers this activity as the click listener for the back
     * area, the address, coupon, message, payment and delivery views and the submit button.
     */
    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("确认订单");

        adapter = new SureOrderAdapter(this, list);
        sure_order_listView.setAdapter(adapter);

        sure_order_address_layout.setOnClickListener(this);
        sure_order_ticket_layout.setOnClickListener(this);
        sure_order_content_layout.setOnClickListener(this);
        sure_order_weixin_layout.setOnClickListener(this);
        sure_order_zhifubao_layout.setOnClickListener(this);
        sure_order_huodao_layout.setOnClickListener(this);
        sure_order_yue_layout.setOnClickListener(this);
        sure_order.setOnClickListener(this);
        sure_order_yinhang_layout.setOnClickListener(this);

        sure_order_mianpeisong.setOnClickListener(this);
        sure_order_waidike.setOnClickListener(this);
        sure_order_youpeisong.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.sure_order_address_layout:
                startActivity(new Intent(context, AddressActivity.class).putExtra("type", "2"));
                break;
            case R.id.sure_order_ticket_layout:
                if (hasticket.equals("1")) {
                    // Passes the goods total as a Java double string, e.g. toprice 100.0 becomes
                    // "100.0".
                    startActivity(new Intent(context, ShopCouponActivity.class).putExtra("money", toprice + ""));
                } else {
                    UtilToast.show("无可用优惠券");
                }
                break;
            case R.id.sure_order_content_layout:
                // Hands the current message over so the editor can start from it.
                startActivity(new Intent(context, WordActivity.class).putExtra("content", content));
                break;
            case R.id.sure_order_mianpeisong:
                // Acts only while waidike is chosen and the server default is free delivery;
                // setPeisong then switches back to mode 1. Any other state ignores the tap.
                if (freigttype.equals("2") && ispost.equals("1")) {
                    setPeisong();
                }
                break;
            case R.id.sure_order_waidike:
                // Toggles waidike. If mode "2" is already chosen, setPeisong restores the server
                // default; otherwise mode "2" is selected. getShiFu runs in both cases, so with
                // ispost "0" the freight is dropped on entering mode 2 and added back on leaving
                // it.
                if (freigttype.equals("2")) {
                    setPeisong();
                } else {
                    freigttype = "2";
                    sure_order_mianpeisong.setImageResource(R.mipmap.xd_g);
                    sure_order_waidike.setImageResource(R.mipmap.xd_k);
                    sure_order_youpeisong.setImageResource(R.mipmap.xd_g);
                }
                getShiFu();
                break;
            case R.id.sure_order_youpeisong:
                // Acts only while waidike is chosen and the server default is paid delivery;
                // setPeisong then restores mode 3 and its freight.
                if (freigttype.equals("2") && ispost.equals("0")) {
                    setPeisong();
                }
                break;
            case R.id.sure_order_weixin_layout:
                // The five payment cases differ only in the paytype value and in which image gets
                // the selected resource.
                paytype = "2";
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yue_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yinhang_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order_zhifubao_layout:
                paytype = "1";
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yue_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yinhang_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order_huodao_layout:
                paytype = "3";
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_yue_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yinhang_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order_yue_layout:
                paytype = "4";
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yue_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_yinhang_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order_yinhang_layout:
                paytype = "5";
                sure_order_yinhang_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_yue_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order:
                // An empty username means no receiver has been set, so nothing is submitted.
                if (username.equals("")) {
                    UtilToast.show("请先选择地址");
                } else {
                    // Paytypes 1, 2 and 3 post the order straight away, 5 only shows a notice, and
                    // 4 needs a payment password and enough balance first.
                    if (paytype.equals("1")) {
                        postData();
                    } else if (paytype.equals("2")) {
                        postData();
                    } else if (paytype.equals("3")) {
                        postData();
                    } else if (paytype.equals("5")) {
                        UtilToast.show("暂未开放");
                    } else if (paytype.equals("4")) {
                        // A stored flag of "0" sends the user off to set a payment password
                        // instead of paying.
                        if (BaseApplication.BasePreferences.readPayPwd().equals("0")) {
                            startVerifyActivity(SetPayPwdActivity.class);
                        } else {
                            // Compares the payable amount with the balance from the last load;
                            // e.g. shifu 98 against havemoney 50 stops here with a toast.
                            if (shifu > havemoney) {
                                UtilToast.show("余额不足请选择其他支付方式");
                            } else {
                                new PayDialog(context) {
                                    @Override
                                    protected void OnYes(String str) {
                                        // Checks the password entered in the dialog with the
                                        // server. The order is posted only when the returned
                                        // object equals "1", and onEnd shows the server's message
                                        // whatever the outcome.
                                        new GetPayPwd(BaseApplication.BasePreferences.readUID(), str, new AsyCallBack() {
                                            @Override
                                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                                super.onSuccess(toast, type, t);
                                                if (t.equals("1")) {
                                                    postData();
                                                }
                                            }

                                            @Override
                                            public void onEnd(String toast, int type) throws Exception {
                                                super.onEnd(toast, type);
                                                UtilToast.show(toast);
                                            }
                                        }).execute(SureOrderActivity.this.context);
                                    }
                                }.show();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public static hook assigned in onCreate; onDestroy sets it back to null so the finished
     * activity is no longer reachable through it.
     */
    public static ConfirmAddress confirmAddress;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirmAddress = null;
    }

    /**
     * Callbacks this screen accepts. Address, coupon and message changes update its state, refresh
     * reloads the preview, and onSuccess or onCancel leave for MyOrderActivity.
     */
    public interface ConfirmAddress {

        void changeAddre(String usname, String mob, String province, String city, String county, String addre);

        void changeCoupon(String ticid, String title, String fmoney, String rmoney);

        void changeContent(String conten);

        void refresh();

        void onSuccess();

        void onCancel();
    }

    /**
     * JSON body of the order. postData sends whatever this field holds once its try block ends.
     */
    private String data = "";

    /**
     * Serialises the shared state into one JSON object holding address, good array, ticket,
     * amounts and mode fields, and posts it with PostCartconfirm. Item keys depend on types: cart
     * rows send id, combos send id and rid with both seckill fields forced to "0", and single buys
     * send rid.
     */
    private void postData() {
        try {
            JSONObject object = new JSONObject();
            JSONObject addressObject = new JSONObject();
            addressObject.put("username", username);
            addressObject.put("mobile", mobile);
            addressObject.put("address", address);
            addressObject.put("provinceid", provinceid);
            addressObject.put("cityid", cityid);
            addressObject.put("countyid", countyid);
            addressObject.put("uid", uid);
            object.put("address", addressObject);
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject goodObject = new JSONObject();
                Good good = list.get(i);
                if (types.equals("2")) {
                    goodObject.put("id", good.id);
                    goodObject.put("gid", good.gid);
                    goodObject.put("isseckill", good.isseckill);
                    goodObject.put("seckillgood_id", good.seckillgood_id);
                } else if (types.equals("3")) {
                    goodObject.put("id", good.id);
                    goodObject.put("gid", good.gid);
                    goodObject.put("rid", good.rid);
                    goodObject.put("isseckill", "0");
                    goodObject.put("seckillgood_id", "0");
                } else if (types.equals("1")) {
                    goodObject.put("rid", good.rid);
                    goodObject.put("gid", good.gid);
                    goodObject.put("isseckill", good.isseckill);
                    goodObject.put("seckillgood_id", good.seckillgood_id);
                }
                goodObject.put("title", good.title);
                goodObject.put("picurl", good.picurl);
                goodObject.put("fprice", good.fprice);
                goodObject.put("rprice", good.rprice);
                goodObject.put("attr", good.attr);
                goodObject.put("num", good.num);
                goodObject.put("price", good.price);
                goodObject.put("stockid", good.stockid);
                array.put(goodObject);
            }
            JSONObject ticketObject = new JSONObject();
            // Coupon fields are sent even when none is applied, carrying whatever tid, tfmoney and
            // trmoney hold at this point.
            ticketObject.put("id", tid);
            ticketObject.put("fmoney", tfmoney);
            ticketObject.put("rmoney", trmoney);
            object.put("ticket", ticketObject);
            object.put("good", array);
            // tomoney carries the payable shifu and toprice the goods total, both as Java double
            // strings such as "98.0".
            object.put("tomoney", shifu + "");
            object.put("toprice", toprice + "");
            object.put("refreigt", refreigt);
            object.put("freigttype", freigttype);
            object.put("freigt", freigt);
            object.put("content", content);
            object.put("paytype", paytype);
            // iscart encodes the source: types "1" sends "0", "2" sends "1" and "3" sends "2".
            if (types.equals("1")) {
                object.put("iscart", "0");
            } else if (types.equals("2")) {
                object.put("iscart", "1");
            } else if (types.equals("3")) {
                object.put("iscart", "2");
            }
            data = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new PostCartconfirm(data, new AsyCallBack<PostCartconfirm.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostCartconfirm.Info info) throws Exception {
                super.onSuccess(toast, type, info);

                // Closes the screen first, then asks the profile and cart listeners to refresh,
                // but only if they are currently registered.
                finish();

                if (MyFragment.refreshMyListener != null) {
                    MyFragment.refreshMyListener.refreshMy();
                }
                if (CarFragment.shopCar != null) {
                    CarFragment.shopCar.refreshCar();
                }

                // For paytypes 3 and 4, the order list is opened at state "2" only when shifu is
                // at most mixprice.
                if (paytype.equals("3")) {
                    if (shifu > mixprice) {

                    } else {
                        startActivity(new Intent(context, MyOrderActivity.class).putExtra("state", "2"));
                    }
                } else if (paytype.equals("4")) {
                    if (shifu > mixprice) {

                    } else {
                        startActivity(new Intent(context, MyOrderActivity.class).putExtra("state", "2"));
                    }
                } else if (paytype.equals("1")) {
                    // Starts PayAction with the server's order number and shifu as a double
                    // string; its onSuccess and onEnd choose the next screen.
                    payAction.pay("示例商城", "2", info.ordernumber, shifu + "");
                } else if (paytype.equals("2")) {
                    // Sets WXPC to "1" before the call. The amount is shifu scaled by 1000/10 and
                    // cast to int, e.g. 12.5 becomes 1250.
                    BaseApplication.WXPC = "1";
                    // WeChat Pay takes the amount in whole fen
                    BaseApplication.WeiXinPay.setNotifyUrl("http://shop.example/index.php/interfaces/Wechat/notifyurl").pay("示例商城", "2", info.ordernumber, (int) (Float.valueOf(shifu + "") * 1000 / 10) + "");
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                UtilToast.show(toast);
            }
        }).execute(context);
    }

}
