/*
 * Shows the exchange record screen (title "兑换记录") with two tabs, each backed by its own fragment
 * in one shared container. onCreate sets up the title bar and tab views, then calls the click
 * handler for the first tab so that tab is selected and its fragment added. Each tab click
 * restyles both tabs, hides any fragment already created, and either adds the chosen one on first
 * use or shows it again, all in one transaction.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.fragment.ExchangeJXFragment;
import com.lc.ss.fragment.ExchangeYSHFragment;

/**
 * 兑换记录界面
 */
public class ExchangeRecordActivity extends BaseActivity implements View.OnClickListener {
    //标题栏
    private LinearLayout left_layout;
    private TextView title_bar_text;
    //已兑换
    private TextView record_jinxing_tv;
    //已收货
    private TextView record_yishouhuo_tv;
    //碎片管理器
    private FragmentManager fragmentManager;
    //进行中
    private ExchangeJXFragment jxFragment;
    //已收货
    private ExchangeYSHFragment yshFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the title bar here comes from the
        // layout's own views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exchange_record);
        // Stored before the onClick call below, which needs it to begin a transaction.
        fragmentManager = getSupportFragmentManager();
        initView();
        // Reuses the click handler to select the first tab at startup, so its fragment is created
        // and added here; initView must run first because the handler styles both tab views.
        onClick(record_jinxing_tv);
    }

    private void initView() {
        //标题栏
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("兑换记录");
        //上部
        record_jinxing_tv = (TextView) findViewById(R.id.record_jinxing_tv);
        record_jinxing_tv.setOnClickListener(this);
        record_yishouhuo_tv = (TextView) findViewById(R.id.record_yishouhuo_tv);
        record_yishouhuo_tv.setOnClickListener(this);
    }

    /*
只在第一次显示时add，之后都是将其他的fragment hide，将需要显示的用show显示出来，这样fragment对象不会被销毁。
*/
    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, including the back button, where it is committed
        // at the end with no operations.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.record_jinxing_tv:
                // The chosen tab gets the qiehuan background and white text; the other tab goes
                // back to its outlined shape and gray text.
                record_jinxing_tv.setBackgroundResource(R.mipmap.qiehuan);
                record_jinxing_tv.setTextColor(getResources().getColor(R.color.white));
                record_yishouhuo_tv.setBackgroundResource(R.drawable.shape_right_white_df6e01_2);
                record_yishouhuo_tv.setTextColor(getResources().getColor(R.color.gray_666));
                // Both fragments are hidden before the chosen one is shown, so only one stays
                // visible; hiding the one about to be shown is undone by the show call later in
                // the same transaction.
                hideFragment(transaction, jxFragment);
                hideFragment(transaction, yshFragment);
                if (jxFragment == null) {
                    jxFragment = new ExchangeJXFragment();
                    transaction.add(R.id.exchange_framelayout, jxFragment);
                } else {
                    transaction.show(jxFragment);
                }
                break;
            case R.id.record_yishouhuo_tv:
                record_yishouhuo_tv.setBackgroundResource(R.mipmap.qiehuan);
                record_yishouhuo_tv.setTextColor(getResources().getColor(R.color.white));
                record_jinxing_tv.setBackgroundResource(R.drawable.shape_left_white_df6e01_2);
                record_jinxing_tv.setTextColor(getResources().getColor(R.color.gray_666));
                hideFragment(transaction, jxFragment);
                hideFragment(transaction, yshFragment);
                if (yshFragment == null) {
                    yshFragment = new ExchangeYSHFragment();
                    transaction.add(R.id.exchange_framelayout, yshFragment);
                } else {
                    transaction.show(yshFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, in which case this change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /*
隐藏fragment
 */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // Skips fragments not yet created, so on the first click, when both are null, nothing is
        // hidden.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }
}
