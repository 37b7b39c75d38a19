/*
 * Shows the detail page of an item bought with credit and starts its exchange. The item id, title,
 * state, the user's credit and the item's credit price arrive as intent extras, and the id forms
 * the detail page address loaded into the web view. Tapping the exchange button sends a user
 * without a stored uid to login and rejects one whose credit is below the price. Otherwise it asks
 * for confirmation in a dialog whose right button opens ConfirmExchangeActivity with the item id.
 */
package com.lc.ss.activity;

import android.content.Intent;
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

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.dialog.CurrencyDialog;
import com.fenrilio.helper.util.UtilToast;

/**
 * 说明：积分兑换详情
 */
public class ExchangeDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private TextView exchange_detail_duihuan;
    private WebView exchange_detial_webview;

    private String linkurl = "";
    private String id = "";
    private String title = "";
    private String state = "";
    /**
     * credit and good_credit default to 0 when the extras are absent, and 0 is not below 0, so a
     * missing pair passes the credit check.
     */
    private int credit = 0;
    private int good_credit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exchange_detail);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        state = getIntent().getStringExtra("state");
        // If the id extra is absent, getStringExtra returns null and string concatenation writes
        // "null" into the gid parameter.
        linkurl = "http://shop.example/index.php/interfaces/Goods/cgooddetail?gid=" + id;
        credit = getIntent().getIntExtra("credit", 0);
        good_credit = getIntent().getIntExtra("good_credit", 0);
        initView();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText(R.string.jifen_dui_info);
        exchange_detail_duihuan = (TextView) findViewById(R.id.exchange_detail_duihuan);
        exchange_detail_duihuan.setOnClickListener(this);
        exchange_detial_webview = (WebView) findViewById(R.id.exchange_detial_webview);
        exchange_detial_webview.getSettings().setBuiltInZoomControls(true);
        exchange_detial_webview.getSettings().setJavaScriptEnabled(true);
        exchange_detial_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        exchange_detial_webview.getSettings().setDomStorageEnabled(true);
        // Same in-view link handling as the other screens: links load in this web view and
        // certificate errors cancel the load.
        exchange_detial_webview.setWebViewClient(new WebViewClient() {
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
        exchange_detial_webview.loadUrl(linkurl);
        if (state.equals("1")) {
            exchange_detail_duihuan.setBackgroundResource(R.mipmap.button_bg);
        } else {
            exchange_detail_duihuan.setBackgroundResource(R.mipmap.button_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.exchange_detail_duihuan:
                // An empty stored uid counts as not logged in. Login opens on top of this screen,
                // so going back returns here.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // For example, credit 50 against good_credit 80 shows the shortage toast and
                    // no dialog, while equal values go on to the dialog.
                    if (credit < good_credit) {
                        UtilToast.show("您的积分不够");
                        return;
                    }
                    // The right button opens the confirmation screen and the left button only
                    // cancels; both dismiss the dialog themselves.
                    CurrencyDialog dialog = new CurrencyDialog(this) {
                        @Override
                        protected void onRight() {
                            // The item id travels under the extra name "gid", which
                            // ConfirmExchangeActivity reads.
                            ExchangeDetailActivity.this.startActivity(new Intent(ExchangeDetailActivity.this, ConfirmExchangeActivity.class).putExtra("gid", ExchangeDetailActivity.this.id));
                            dismiss();
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    // The title embeds the price; for example, good_credit 80 puts 80 between the
                    // two words of the title.
                    dialog.setTitle("使用" + good_credit + "积分兑换");
                    dialog.setContent(title);
                    dialog.setContentColor(getResources().getColor(R.color.gray_666));
                    dialog.setLeftText("取消");
                    dialog.setRightText("兑换");
                    dialog.show();
                }
                break;
        }
    }
}
