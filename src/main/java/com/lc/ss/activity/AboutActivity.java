/*
 * Shows a fixed about page: a title bar whose back area closes the screen, and a web view that
 * loads one server page.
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

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.about_web)
    private WebView about_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView because Android refuses feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
    }

    /**
     * Runs after setContentView, so the annotated view fields must already be bound when it
     * dereferences them.
     */
    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("关于");
        about_web.loadUrl("http://seafood-shop.example/index.php/interfaces/Index/about");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
        }
    }
}
