/*
 * Lets the user redeem an electronic coupon by typing its code. An empty entry is rejected with a
 * prompt. Otherwise the code is sent together with the stored user id, and the server's message is
 * shown when the request ends.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetCouponlist;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 说明：充值电子券
 */
public class DianZiQuanActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.dianziquan_sure)
    private TextView dianziquan_sure;
    @BoundView(R.id.dianziquan_num)
    private EditText dianziquan_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dianziquan);
        initView();
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("电子券");
        dianziquan_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.dianziquan_sure:
                // The code is trimmed, so an entry of only spaces is treated as empty.
                String number = dianziquan_num.getText().toString().trim();
                if (number.equals("")) {
                    UtilToast.show("请输入电子券密码");
                } else {
                    new GetCouponlist(BaseApplication.BasePreferences.readUID(), number, new AsyCallBack<GetCouponlist.Info>() {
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
