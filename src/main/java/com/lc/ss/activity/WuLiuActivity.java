/*
 * Shows a shipment-tracking web page for the number passed in the "postid" extra. onCreate reads
 * the extra, then calls initView. initView configures the WebView, keeps link navigation inside
 * it, and loads the page with the number appended. The left title-bar button closes the screen.
 */
package com.lc.ss.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.bound.BoundView;

public class WuLiuActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.about_web)
    private WebView about_web;
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    private String postid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        // Read before initView, because initView builds the page URL from postid.
        postid = getIntent().getStringExtra("postid");
        initView();
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("物流查看");
        WebSettings settings = about_web.getSettings();
        // The wide viewport and overview mode fit the page's width to the screen when it loads,
        // and the built-in zoom lets the user rescale it.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        about_web.getSettings().setBuiltInZoomControls(true);
        about_web.getSettings().setJavaScriptEnabled(true);
        about_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        about_web.getSettings().setDomStorageEnabled(true);
        // Each followed link loads in this same view, and returning true stops it from being
        // handed to another app.
        about_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        about_web.loadUrl("https://m.guoguo-app.com/wuliuDetail.htm?mailNo=" + postid);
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
