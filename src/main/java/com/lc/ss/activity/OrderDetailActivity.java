/*
 * Shows one order. onCreate reads the order number from the ordersn intent extra, sets up the
 * goods-list adapter and runs GetOrderDetail, whose success callback fills the buyer, address,
 * amount, note, order-number, time and payment views and refills the shared list. The list
 * instance is given to OrderDerailAdapter in initView and changed in the callbacks, so
 * notifyDataSetChanged must follow each change. initView must run before getData because both
 * callbacks use adapter.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.OrderDerailAdapter;
import com.lc.ss.conn.GetOrderDetail;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.order_detail_listView)
    private AppAdaptList order_detail_listView;
    private OrderDerailAdapter adapter;
    /**
     * This is the same instance the adapter displays, so change its contents rather than replacing
     * the reference.
     */
    private List<GetOrderDetail.Good> list = new ArrayList<>();
    @BoundView(R.id.order_detail_name)
    private TextView order_detail_name;
    @BoundView(R.id.order_detail_mobile)
    private TextView order_detail_mobile;
    @BoundView(R.id.order_detail_address)
    private TextView order_detail_address;
    @BoundView(R.id.order_detail_money)
    private TextView order_detail_money;
    @BoundView(R.id.order_detail_yunfei)
    private TextView order_detail_yunfei;
    @BoundView(R.id.order_detail_youhuiquan)
    private TextView order_detail_youhuiquan;
    @BoundView(R.id.order_detail_shifu)
    private TextView order_detail_shifu;
    @BoundView(R.id.order_detail_content)
    private TextView order_detail_content;
    @BoundView(R.id.order_detail_ordersn)
    private TextView order_detail_ordersn;
    @BoundView(R.id.order_detail_time)
    private TextView order_detail_time;
    @BoundView(R.id.order_detail_paytype)
    private TextView order_detail_paytype;
    /**
     * The request is created with an empty order number; getData sets the real one before execute.
     */
    private GetOrderDetail getOrderDetail = new GetOrderDetail("", new AsyCallBack<GetOrderDetail.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetOrderDetail.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            order_detail_name.setText(info.username);
            order_detail_mobile.setText(info.phone);
            order_detail_address.setText("收货地址："+info.address);
            // getData always passes what 0, so the list is cleared and the server's goods replace
            // any earlier ones instead of being appended.
            if (what == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            order_detail_money.setText(BaseApplication.changeMoneyStr(info.toprice));
            // Freight codes 1, 2 and 3 each pick a text; any other code leaves the view's current
            // text. For code 3 with refreigt 99 and freigt 10, the text reads 同城未满99元加配送费10元.
            if (info.freigttype.equals("1")){
                order_detail_yunfei.setText("同城满"+info.refreigt+"元 免费配送");
            } else if (info.freigttype.equals("2")){
                order_detail_yunfei.setText("外地送客车");
            } else if (info.freigttype.equals("3")){
                order_detail_yunfei.setText("同城未满"+info.refreigt+"元加配送费"+info.freigt+"元");
            }
            order_detail_youhuiquan.setText(BaseApplication.changeMoneyStr(info.rmoney));
            order_detail_shifu.setText(BaseApplication.changeMoneyStr(info.tomoney));
            order_detail_content.setText(info.content);
            order_detail_ordersn.setText(info.ordersn);
            order_detail_time.setText(BaseApplication.stampToDateF(info.time));

            // Codes 1 to 4 map to Alipay, WeChat, cash on delivery and balance payment; any other
            // code leaves the field unchanged.
            if (info.paytype.equals("1")){
                order_detail_paytype.setText("支付宝");
            } else if (info.paytype.equals("2")){
                order_detail_paytype.setText("微信");
            } else if (info.paytype.equals("3")){
                order_detail_paytype.setText("货到付款");
            } else if (info.paytype.equals("4")){
                order_detail_paytype.setText("余额支付");
            }

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // On failure with what 0 the goods list is emptied, while the header text views keep
            // whatever they already showed.
            if (what == 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }
    });
    private String ordersn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        // getStringExtra returns null when the caller leaves out the extra, and that null is then
        // sent as the order number.
        ordersn = this.getIntent().getStringExtra("ordersn");
        initView();
        getData();
    }

    private void getData() {
        getOrderDetail.ordersn = ordersn;
        getOrderDetail.execute(this.context,0);
    }

    private void initView() {

        left_layout.setOnClickListener(this);
        title_bar_text.setText("订单详情");
        adapter = new OrderDerailAdapter(this, list);
        order_detail_listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

        }
    }
}
