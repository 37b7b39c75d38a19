/*
 * Shows the registration agreement and privacy policy page in a WebView under a fixed title,
 * reusing the about-screen layout. The left title-bar button closes it.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.bound.BoundView;

public class XieYiActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.about_web)
    private WebView about_web;
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("注册协议和隐私协议");
        // No settings are changed on this WebView, so JavaScript stays at its default of disabled.
        about_web.loadUrl("http://shop-server.example/index.php/interfaces/Webs/registinfo");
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
