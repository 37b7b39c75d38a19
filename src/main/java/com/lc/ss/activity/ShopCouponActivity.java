/*
 * Lists the coupons usable for an order amount, which arrives as the "money" intent extra and is
 * sent with the stored UID. Tapping a coupon passes its id, title, fmoney and rmoney to
 * SureOrderActivity.confirmAddress and closes the screen. The top-right button passes four empty
 * strings instead, clearing the order's coupon.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.UseCouponAdapter;
import com.lc.ss.conn.GetUseticket;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShopCouponActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.right_text)
    private TextView right_text;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.shop_coupon_listView)
    private ListView shop_coupon_listView;
    private double money;
    private UseCouponAdapter adapter;
    private List<GetUseticket.Ticket> list = new ArrayList<>();
    /**
     * what 0 marks a fresh load, so earlier coupons are dropped before the new ones are added.
     */
    private GetUseticket getUseticket = new GetUseticket("", "", new AsyCallBack<GetUseticket.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetUseticket.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            if (what == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed fresh load empties the list, so no stale coupons stay selectable.
            if (what == 0){
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_coupon);
        initView();
        Intent intent = getIntent();
        // uid and money must be set on the shared request before execute. getStringExtra returns
        // null when the "money" extra is absent.
        getUseticket.uid = BaseApplication.BasePreferences.readUID();
        getUseticket.money = intent.getStringExtra("money");
        getUseticket.execute(context);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("优惠券");
        right_layout.setOnClickListener(this);
        right_layout.setVisibility(View.VISIBLE);
        right_text.setText("不选择优惠券");
        adapter = new UseCouponAdapter(this, list) {

            @Override
            public void onChangeCoupon(int position) {
                // The order screen may be gone, so the check guards the callback. Either way this
                // screen closes, with or without a coupon passed back.
                if (SureOrderActivity.confirmAddress != null) {
                    SureOrderActivity.confirmAddress.changeCoupon(list.get(position).id,
                            list.get(position).title,
                            list.get(position).fmoney,
                            list.get(position).rmoney);
                }
                finish();
            }
        };
        shop_coupon_listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                if (SureOrderActivity.confirmAddress != null) {
                    // Four empty strings tell the order screen that no coupon is chosen.
                    SureOrderActivity.confirmAddress.changeCoupon("", "", "", "");
                }
                finish();
                break;
        }
    }

}
