/*
 * Shows a coupon activity page and lets the user claim a coupon with a phone number. On creation
 * it asks the server whether the activity is open. If it is, a scroll view with a banner image and
 * an explanation web page is shown; otherwise a single web view loads a page path returned by the
 * server. Submitting a phone number checks it locally and sends the claim request. On a "1"
 * result, the open CouponActivity and this screen are closed and a new CouponActivity is started,
 * which loads its lists again.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetGetticket;
import com.lc.ss.conn.GetOpenActive;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 说明：优惠券活动界面
 */
public class CouponHuodongActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.coupon_huodong_sure)
    private TextView coupon_huodong_sure;
    @BoundView(R.id.coupon_huodong_tel)
    private EditText coupon_huodong_tel;
    /**
     * These four views are assigned with findViewById in initView, which therefore must run before
     * getData's callback touches them.
     */
    private ScrollView hd_scrollView;
    private ImageView hd_imageview;
    private WebView shuoming_webview;
    private WebView huodong_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon_huodong);
        // initView comes first so the web views and image view exist when the open-state response
        // arrives.
        initView();
        getData();
    }

    private void getData() {
        new GetOpenActive(new AsyCallBack<GetOpenActive.OpenActiveInfo>() {
            @Override
            public void onSuccess(String toast, int what, GetOpenActive.OpenActiveInfo info) throws Exception {
                super.onSuccess(toast, what, info);
                // An isopen value of "Y" selects the banner and explanation layout. Any other
                // value shows only the server-supplied page.
                if (info.isopen.equals("Y")) {
                    huodong_webview.setVisibility(View.GONE);
                    hd_scrollView.setVisibility(View.VISIBLE);
                    // The image address is the site root followed by the picurl path from the
                    // response.
                    GlideLoader.getInstance().get(context, "http://shop.example/" + info.picurl, hd_imageview, R.mipmap.zhanw2);
                    shuoming_webview.loadUrl("http://shop.example/index.php/interfaces/My/explain");
                } else {
                    huodong_webview.setVisibility(View.VISIBLE);
                    hd_scrollView.setVisibility(View.GONE);
                    huodong_webview.loadUrl("http://shop.example/index.php/interfaces/" + info.webUrl);
                }
            }
        }).execute(this);
    }

    private void initView() {
        hd_scrollView = (ScrollView) findViewById(R.id.hd_scrollView);
        hd_imageview = (ImageView) findViewById(R.id.hd_imageview);
        shuoming_webview = (WebView) findViewById(R.id.shuoming_webview);
        shuoming_webview.getSettings().setBuiltInZoomControls(true);
        // JavaScript and DOM storage are enabled so the loaded pages can run their scripts and
        // keep local data.
        shuoming_webview.getSettings().setJavaScriptEnabled(true);
        shuoming_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        shuoming_webview.getSettings().setDomStorageEnabled(true);
        shuoming_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时取消加载
            }
        });
        huodong_webview = (WebView) findViewById(R.id.huodong_webview);
        huodong_webview.getSettings().setBuiltInZoomControls(true);
        huodong_webview.getSettings().setJavaScriptEnabled(true);
        huodong_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        huodong_webview.getSettings().setDomStorageEnabled(true);
        huodong_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时取消加载
            }
        });
        left_layout.setOnClickListener(this);
        title_bar_text.setText("优惠券活动");
        coupon_huodong_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.coupon_huodong_sure:
                // The input is trimmed, so an entry of only spaces counts as empty.
                String phone = coupon_huodong_tel.getText().toString().trim();
                if (phone.equals("")) {
                    UtilToast.show("请填写手机号码");
                } else if (!BaseApplication.isMobile(phone)) {
                    UtilToast.show("请填写正确格式的手机号码");
                } else {
                    new GetGetticket(phone, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int what, Object info) throws Exception {
                            super.onSuccess(toast, what, info);
                            // The reply is compared with the string "1". Only that result restarts
                            // CouponActivity; any other result only shows the toast from onEnd.
                            if (info.equals("1")) {
                                // The existing CouponActivity is closed before this screen
                                // finishes and a new one starts. The new instance's onCreate
                                // fetches the lists again, so they include the claimed coupon.
                                BaseApplication.INSTANCE.finishActivity(CouponActivity.class);
                                CouponHuodongActivity.this.finish();
                                CouponHuodongActivity.this.startVerifyActivity(CouponActivity.class);
                            }
                        }

                        @Override
                        public void onEnd(String toast, int what) throws Exception {
                            super.onEnd(toast, what);
                            UtilToast.show(toast);
                        }
                    }).execute(context);
                }
                break;
        }
    }
}
