/*
 * Lets the signed-in user change a six-character payment password. The confirm click checks the
 * old entry, the new entry and the confirmation, and stops at the first problem with a toast. It
 * then sends the user id, old password and new password through a GetPricePwd request. The screen
 * closes only when the result is "1"; the server's message is shown when the request ends.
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

public class ModifyPayPwdActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.modify_pay_repassword)
    private EditText modify_pay_repassword;
    @BoundView(R.id.modify_pay_password1)
    private EditText modify_pay_password1;
    @BoundView(R.id.modify_pay_password2)
    private EditText modify_pay_password2;

    @BoundView(R.id.modify_pay_pwd_sure)
    private TextView modify_pay_pwd_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_pay_pwd);
        initView();
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("修改支付密码");

        modify_pay_pwd_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.modify_pay_pwd_sure:
                String repassword = modify_pay_repassword.getText().toString().trim();
                String password1 = modify_pay_password1.getText().toString().trim();
                String password2 = modify_pay_password2.getText().toString().trim();

                // Checks character count after trimming: "12345" is refused and "123456" passes.
                if (repassword.length() != 6) {
                    UtilToast.show("请输入6位数字的原始密码");
                    return;
                }
                if (password1.length() != 6) {
                    UtilToast.show("请输入6位数字的新密码");
                    return;
                }
                // Only the new password and its confirmation are compared, so an empty or
                // mismatched confirmation stops here.
                if (!password2.equals(password1)) {
                    UtilToast.show("两次密码输入不一致");
                    return;
                }
                new GetPricePwd(BaseApplication.BasePreferences.readUID(), repassword, password1, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int what, Object o) throws Exception {
                        super.onSuccess(toast, what, o);
                        // Any other result keeps the screen open with the entered values, so the
                        // user can correct them and send again.
                        if (o.equals("1")) {
                            finish();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int what) throws Exception {
                        super.onEnd(toast, what);
                        UtilToast.show(toast);
                    }
                }).execute(context);
                break;
        }
    }
}
