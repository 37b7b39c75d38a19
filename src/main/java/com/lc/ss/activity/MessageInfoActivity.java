/*
 * Shows the detail of one message in a WebView, using the id extra passed by the caller, with a
 * title-bar button that closes the screen.
 */
package com.lc.ss.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;

public class MessageInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView title_bar_text;
    private WebView message_info_webview;

    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because window features must be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_info);
        // The id comes only from the launching intent. It is URL-encoded before being appended, so
        // characters such as spaces or ampersands cannot break the query string.
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("消息详情");

        message_info_webview = (WebView) findViewById(R.id.message_info_webview);
        //设置可以支持缩放
        message_info_webview.getSettings().setBuiltInZoomControls(true);
        message_info_webview.getSettings().setJavaScriptEnabled(true);
        message_info_webview.loadUrl("http://api.example/index.php/interfaces/My/messagedetil?id=" + Uri.encode(id));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
