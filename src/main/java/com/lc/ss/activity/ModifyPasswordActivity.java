/*
 * Lets the signed-in user change the login password. Clicking the confirm view checks the three
 * fields in order and stops at the first failure with a toast. It then sends the user id, old
 * password and new password in a PostUpdatePwd request. A result of "1" signs the user out: the
 * stored UID is cleared, the settings screen is closed and the login screen is opened.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.PostUpdatePwd;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView title_bar_text;

    private EditText modify_repassword;
    private EditText modify_password1;
    private EditText modify_password2;
    private TextView modify_password_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_password);
        initView();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("修改密码");

        modify_repassword = (EditText) findViewById(R.id.modify_repassword);
        modify_password1 = (EditText) findViewById(R.id.modify_password1);
        modify_password2 = (EditText) findViewById(R.id.modify_password2);

        modify_password_sure = (TextView) findViewById(R.id.modify_password_sure);
        modify_password_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.modify_password_sure:
                // All three inputs are trimmed, so leading or trailing spaces are neither
                // validated nor sent.
                String repassword = modify_repassword.getText().toString().trim();
                String password1 = modify_password1.getText().toString().trim();
                String password2 = modify_password2.getText().toString().trim();
                if (repassword.equals("")) {
                    UtilToast.show("请填写原始密码");
                    return;
                }
                if (password1.equals("")) {
                    UtilToast.show("请填写新密码");
                    return;
                }
                // Length is counted after trimming: "abc12" (5 characters) and any 13-character
                // entry are refused, while "abc123" passes.
                if (password1.length()<6||password1.length()>12){
                    UtilToast.show("请输入6-12位密码");
                    return;
                }
                // The new password is compared with the old one as typed, so reusing it is refused
                // before any request is made.
                if (password1.equals(repassword)) {
                    UtilToast.show("新密码不能跟原密码一致");
                    return;
                }
                // The confirmation field is only compared with the new password; it is not sent.
                if (!password2.equals(password1)) {
                    UtilToast.show("请两次输入密码一致");
                    return;
                }
                new PostUpdatePwd(BaseApplication.BasePreferences.readUID(), repassword, password1, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int what, Object o) throws Exception {
                        super.onSuccess(toast, what, o);
                        // Only the exact result "1" triggers sign-out; any other result leaves
                        // this screen open so the user can try again.
                        if (o.equals("1")) {
                            Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            BaseApplication.INSTANCE.finishActivity(SettingActivity.class);
                            // Saving an empty UID drops the signed-in user, which is why the login
                            // screen was opened just before.
                            BaseApplication.BasePreferences.saveUID("");
                            // MainActivity.main may be null when that screen is not alive, and the
                            // tab reset is skipped in that case.
                            if (MainActivity.main != null)
                                MainActivity.main.setBottom(0);
                        }
                    }

                    @Override
                    public void onEnd(String toast, int what) throws Exception {
                        super.onEnd(toast, what);
                        // The server's message is shown from onEnd rather than onSuccess, so it is
                        // not limited to successful results.
                        UtilToast.show(toast);
                    }
                }).execute(context);
                break;
        }
    }

}
