/*
 * The two rows set type to 1 or 2, and each click swaps the checked and unchecked icons on both
 * rows. initView sets no icon, so the starting look comes from the layout while type starts at 1.
 * The "ordesn" and "price" extras are read into fields in onCreate. The confirm button is the only
 * way out other than the back layout.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.BaseApplication;

/**
 * Lets the user pick one of two payment rows. Confirm closes both this screen and SureOrderActivity.
 */
public class ChangePayTypeActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private TextView confirm_tv;
    private ImageView weixin_img;
    private ImageView zhifubao_img;
    private RelativeLayout weixin_layout;
    private RelativeLayout zhifubao_layout;

    /**
     * 1 matches the weixin row and 2 matches the zhifubao row. Only the row clicks in onClick
     * change it.
     */
    private int type = 1;
    private String ordesn = "";
    private String price = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type);
        // Both extras become null when absent, replacing the "" defaults.
        ordesn = getIntent().getStringExtra("ordesn");
        price = getIntent().getStringExtra("price");
        initView();
    }

    /**
     * Back, both rows and confirm all register this activity as listener, so every click is routed
     * through onClick's switch on the view id.
     */
    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("请选择支付方式");
        weixin_layout = (RelativeLayout) findViewById(R.id.weixin_layout);
        weixin_layout.setOnClickListener(this);
        zhifubao_layout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
        zhifubao_layout.setOnClickListener(this);
        confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(this);
        weixin_img = (ImageView) findViewById(R.id.weixin_img);
        zhifubao_img = (ImageView) findViewById(R.id.zhifubao_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:          //返回
                finish();
                break;
            // Each row click sets both icons, so after any click exactly one row shows the
            // selected image.
            case R.id.weixin_layout:
                type = 1;
                weixin_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.zhifubao_layout:
                type = 2;
                weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                zhifubao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                break;
            case R.id.confirm_tv:          //确定支付
                // SureOrderActivity is closed before this screen finishes, so confirming
                // returns past both.
                BaseApplication.INSTANCE.finishActivity(SureOrderActivity.class);
                finish();
                break;
        }
    }
}
