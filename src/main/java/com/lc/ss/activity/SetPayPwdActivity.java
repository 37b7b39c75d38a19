/*
 * Lets the user set a payment password by typing it twice. After trimming, the first entry must be
 * exactly 6 characters and the second must equal it. Only then is GetPricePwd sent with the stored
 * UID, an empty string and the password. A result of "1" closes the screen, stores the
 * pay-password flag "1" and asks a live SettingActivity to relabel its entry.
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
import com.lc.ss.conn.GetPricePwd;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.set_pay_pwd1)
    private EditText set_pay_pwd1;
    @BoundView(R.id.set_pay_pwd2)
    private EditText set_pay_pwd2;
    @BoundView(R.id.set_pay_pwd_sure)
    private TextView set_pay_pwd_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_pay_pwd);
        initView();
    }

    private void initView()  {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("设置支付密码");
        set_pay_pwd_sure.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.set_pay_pwd_sure:
                String payPWD1 = set_pay_pwd1.getText().toString().trim();
                String payPWD2 = set_pay_pwd2.getText().toString().trim();
                // The check is on length only. For example, "12345" or a 7-character entry is
                // rejected with a toast before any comparison.
                if (payPWD1.length() != 6) {
                    UtilToast.show("请输入6位数字");
                } else if (!payPWD2.equals(payPWD1)) {
                    UtilToast.show("两次密输入不一致");
                } else {
                    new GetPricePwd(BaseApplication.BasePreferences.readUID(), "", payPWD1, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int what, Object o) throws Exception {
                            super.onSuccess(toast, what, o);
                            // Only the result "1" counts as success; any other value leaves the
                            // screen open.
                            if (o.equals("1")){
                                finish();
                                // Storing "1" makes SettingActivity's readPayPwd() check differ
                                // from "0", so later taps open ModifyPayPwdActivity instead of
                                // this screen.
                                BaseApplication.BasePreferences.savePayPwd("1");
                                // refreshListener is null when no SettingActivity is alive, hence
                                // the check.
                                if (SettingActivity.refreshListener != null){
                                    SettingActivity.refreshListener.refresh();
                                }
                            }
                        }

                        @Override
                        public void onEnd(String toast, int what) throws Exception {
                            super.onEnd(toast, what);
                            // The message passed to onEnd is shown whether or not the password was
                            // accepted.
                            UtilToast.show(toast);
                        }
                    }).execute(context);
                }
                break;
        }
    }

}
