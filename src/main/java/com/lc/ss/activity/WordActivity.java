/*
 * Lets the user edit a message and passes it back to the order screen. onCreate fills the editor
 * from the "content" extra. The right title-bar button trims the text, strips all whitespace with
 * replaceBlank, hands it to SureOrderActivity.confirmAddress when that static reference is set,
 * and closes. The left button closes without passing anything back.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.bound.BoundView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.word_content)
    private EditText word_content;
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.right_text)
    private TextView right_text;
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_word);
        initView();
        content = getIntent().getStringExtra("content");
        if (!"".equals(content)) {
            word_content.setText(content);
            // Places the cursor after the last character, so typing continues at the end of the
            // text.
            word_content.setSelection(content.length());
        }
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("添加留言");
        right_layout.setOnClickListener(this);
        right_layout.setVisibility(View.VISIBLE);
        right_text.setText("完成");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                String content = word_content.getText().toString().trim();
                // When the static reference is unset, the edited text is dropped but the screen
                // still closes.
                if (null != SureOrderActivity.confirmAddress) {
                    SureOrderActivity.confirmAddress.changeContent(replaceBlank(content));
                }
                finish();
                break;
        }
    }

    /**
     * Returns "" for null input. The \s* alternative matches whitespace runs and empty spans, so
     * replaceAll("") removes every whitespace character. For example, "a b\nc" becomes "abc".
     */
    public static String replaceBlank(String str) {
        Pattern p = null;
        Matcher m = null;
        String after = "";
        if (str != null) {
            // 替换任意空格、水平制表符\t 、换行符\n 、回车符\r 、换页符\f
            p = Pattern.compile("\\s*|\t|\r|\n");
            // 替换空格、换行等为""
            m = p.matcher(str);
            after = m.replaceAll("");
        }
        return after;
    }

}
