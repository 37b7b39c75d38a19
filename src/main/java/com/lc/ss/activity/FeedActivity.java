/*
 * Lets the user send feedback through a phone field, a content field and a grid of feedback types
 * loaded from the server. onCreate builds the views and an adapter over the shared list, then
 * getData fills that list and takes the first type's id as the default. Tapping a grid item marks
 * only that item checked and stores its id. The send button validates the input and posts the user
 * id, phone, whitespace-stripped content and selected type id; the screen closes only when the
 * server result is "1".
 */
package com.lc.ss.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.FeedAdapter;
import com.lc.ss.conn.GetFeedType;
import com.lc.ss.conn.PostAddOption;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈界面
 */
public class FeedActivity extends BaseActivity implements View.OnClickListener {
    //标题栏
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private LinearLayout right_layout;
    private TextView right_text;
    //内容
    private EditText feed_tel;//手机号码
    private EditText feed_content;//反馈内容
    private AppAdaptGrid feed_gridView;
    //适配器
    private FeedAdapter adapter;
    //数据源
    private List<GetFeedType.DataList> list = new ArrayList<>();
    /**
     * Selected feedback type id sent with the post; it stays empty if no types load.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feed);
        initView();
        getData();
    }

    /*
    获取数据
     */
    private void getData() {
        new GetFeedType(new AsyCallBack<GetFeedType.Info>() {

            @Override
            public void onSuccess(String toast, int type, GetFeedType.Info info)
                    throws Exception {
                super.onSuccess(toast, type, info);
                // The list is the adapter's backing list, so appending and notifying updates the
                // grid without creating a new adapter.
                list.addAll(info.list);
                adapter.notifyDataSetChanged();
                // Defaults the selected type to the first one; its isCheck flag is not set here.
                if (list.size() > 0) {
                    id = list.get(0).id;
                }
            }
        }).execute(context);
    }

    private void initView() {
        //标题栏
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("意见反馈");
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        right_layout.setVisibility(View.VISIBLE);
        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setText("发送");
        //内容
        feed_tel = (EditText) findViewById(R.id.feed_tel);
        feed_content = (EditText) findViewById(R.id.feed_content);
        feed_gridView = (AppAdaptGrid) findViewById(R.id.feed_gridView);
        adapter = new FeedAdapter(this, list);
        feed_gridView.setAdapter(adapter);
        feed_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one item ends up checked: the tapped position becomes true and every
                // other one false.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).isCheck = true;
                    } else {
                        list.get(i).isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
                // The click method's own parameter is also named id, so the field must be reached
                // through FeedActivity.this.
                FeedActivity.this.id = list.get(position).id;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // The soft keyboard is hidden before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.right_layout:
                String tel = feed_tel.getText().toString().trim();
                String content = feed_content.getText().toString().trim();
                // Content is required; the phone number is optional, but when one is given it must
                // pass BaseApplication.isMobile.
                if (content.equals("")) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (!tel.equals("") && !BaseApplication.isMobile(tel)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Content goes through replaceBlank, so all whitespace inside it is removed,
                    // not only at the ends; the trimmed phone and the current type id are sent as
                    // they are.
                    new PostAddOption(BaseApplication.BasePreferences.readUID(), tel, replaceBlank(content), id, new AsyCallBack<Object>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // Only a result equal to the string "1" closes the screen; any other
                            // result leaves it open, and onEnd shows the server's message.
                            if (o.equals("1")) {
                                finish();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute(context);
                }
                break;
        }
    }

    /**
     * 去掉所有空白字符
     *
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        String res = "";
        if (str != null) {
            // The pattern matches any run of whitespace, possibly empty, so replaceAll deletes
            // every whitespace character; for example "a b\nc" becomes "abc". Null input returns
            // an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            res = m.replaceAll("");
        }
        return res;
    }
}
