/*
 * Shows the lucky wheel draw for the current user as a web page inside a WebView, with header
 * links to the winning records and to the lottery rules page. initView wires the click listeners,
 * configures the WebView and loads the draw page, and onClick routes the three header views.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * 幸运大转盘
 */

public class LuckyTurntableActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    /**
     * Unlike the two bound views above, these are looked up with findViewById in initView, so they
     * stay null until it runs.
     */
    private TextView tv_record;
    private TextView tv_lottery_rules;
    private WebView webView;
    private WebSettings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_turntable);

        initView();
    }

    private void initView() {
        left_layout.setOnClickListener(this);

        title_bar_text.setText("幸运大转盘");
        tv_record= (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);

        tv_lottery_rules= (TextView) findViewById(R.id.tv_lottery_rules);
        tv_lottery_rules.setOnClickListener(this);

       webView = (WebView) findViewById(R.id.lucky_webview);
        //获取WebView设置
        mSettings = webView.getSettings();
        //设置WebView属性,允许执行js脚本
        mSettings.setJavaScriptEnabled(true);
        //设置缓存
        mSettings.setAppCacheEnabled(true);
            //不阻止加载网络图片
            mSettings.setBlockNetworkImage(false);
        // A wide viewport together with overview mode scales the page to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        // The user id from preferences is appended as the user_id query parameter, so the page
        // belongs to whoever is signed in when the activity starts.
        webView.loadUrl("http://shop.example/index.php/interfaces/webs/draw?user_id=" + BaseApplication.BasePreferences.readUID());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        Log.e("大转盘","http://shop.example/index.php/interfaces/webs/draw?user_id=" + BaseApplication.BasePreferences.readUID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout://返回键监听
                finish();
                break;
            case R.id.tv_record://中奖记录
                // Winning records open through startVerifyActivity from the base class rather than
                // through a plain startActivity.
                startVerifyActivity(WinningRecordActivity.class);
                break;
            case R.id.tv_lottery_rules://查看抽奖规则
                // The rules page is shown in BannerWebActivity, which gets its header text in the
                // title extra and the page address in the linkurl extra.
                startActivity(new Intent(this, BannerWebActivity.class).putExtra("title", "抽奖规则").putExtra("linkurl", "http://shop.example/index.php/interfaces/webs/rules"));
                break;

        }
    }

}
