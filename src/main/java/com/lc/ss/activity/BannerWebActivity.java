/*
 * Shows a web page inside a WebView, taking the title bar text from the "title" intent extra and
 * the address from the "linkurl" extra. JavaScript, DOM storage and built-in zoom controls are
 * switched on. The WebViewClient keeps every followed link inside the same view and cancels any
 * page load that meets an SSL error. The back layout finishes the activity, and onDestroy releases
 * the WebView.
 */
package com.lc.ss.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;

public class BannerWebActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_bar_text;
    private WebView banner_webview;
    private String title = "";
    private String linkurl = "";
    private LinearLayout left_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        // getStringExtra returns null when an extra is absent, which replaces the "" defaults. A
        // null title makes setText show empty text.
        title = getIntent().getStringExtra("title");
        linkurl = getIntent().getStringExtra("linkurl");
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        banner_webview = (WebView) findViewById(R.id.banner_webview);
        banner_webview.getSettings().setBuiltInZoomControls(true);
        WebSettings webSettings = banner_webview.getSettings();
        banner_webview.getSettings().setJavaScriptEnabled(true);
        banner_webview.getSettings().setJavaScriptEnabled(true);
        banner_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        title_bar_text.setText(title);
        banner_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded into this same view and true is returned, so navigation stays
                // in the activity and is not handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load instead of proceeding, so a page with a certificate
                // problem is never shown.
                handler.cancel();
            }
        });
        banner_webview.loadUrl(linkurl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:          //返回
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner_webview != null) {
            // destroy() releases the WebView's resources, so the view must not be used after this
            // call.
            banner_webview.destroy();
        }
    }
}
