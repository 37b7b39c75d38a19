/*
 * Shows a customer-service web page inside a WebView with JavaScript enabled, under a title bar
 * that has a back control to close the screen.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;

/**
 * 客服中心
 *
 */

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener{

    //返回
    private LinearLayout left_layout;
    //标题
    private TextView title_bar_text;

    private WebView service_center_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_center);
        initView();
    }

    private void initView(){
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);

        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("客服咨询");

        service_center_web = (WebView) findViewById(R.id.service_center_web);
        // The setting change below is made on the same WebView right after this load is started.
        service_center_web.loadUrl("http://support.example/wpa?_type=wpa&qidian=true");
        WebSettings webSettings = service_center_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links tapped inside the page are loaded again in this same WebView, so the user stays
        // inside the screen.
        service_center_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back control only closes this screen.
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
