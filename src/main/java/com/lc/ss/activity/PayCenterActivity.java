/*
 * Lets the user pick one of three payment rows, WeChat, Alipay or cash on delivery, in the manner
 * of radio buttons. A click on a row sets that row's indicator image to the selected icon and the
 * other two to the unselected icon, so after any row click exactly one shows as selected. The
 * choice exists only in those images: no field records it and nothing is passed back to the
 * caller.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * 选择支付方式
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paycenter);
        initView();
    }

    private void initView() {

        // Only the back row and the three payment rows get this listener; the indicator images do
        // not.
        left_layout.setOnClickListener(this);
        title_bar_text.setText("选择支付方式");
        sure_order_weixin_layout.setOnClickListener(this);
        sure_order_zhifubao_layout.setOnClickListener(this);
        sure_order_huodao_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each payment case sets all three images, so the result does not depend on which row was
        // selected before.
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            case R.id.sure_order_weixin_layout:
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;

            case R.id.sure_order_zhifubao_layout:
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order_huodao_layout:
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_huodao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                break;
        }
    }
}
