/*
 * Login screen: checks the phone number format and a minimum password length, then sends both
 * through PostLogin. On success it stores the returned user id and pay-password flag, asks each of
 * three fragments to refresh if it has registered a listener, and closes. The back control hides
 * the keyboard before closing, and the register and forgot-password links open their screens
 * through startVerifyActivity. The phone field is prefilled from the stored user name.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.PostLogin;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.fragment.FindFragment;
import com.lc.ss.fragment.MyFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * 登入
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private TextView login_zhuce;

    private EditText login_username;
    private EditText login_password;

    private TextView login_forget;
    private TextView login_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initView();
        getData();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("登录");
        login_zhuce = (TextView) findViewById(R.id.login_zhuce);
        login_zhuce.setOnClickListener(this);

        login_username = (EditText) findViewById(R.id.login_username);
        // Prefills the last saved user name so only the password has to be typed.
        login_username.setText(BaseApplication.BasePreferences.readUserName());
        login_password = (EditText) findViewById(R.id.login_password);

        login_forget = (TextView) findViewById(R.id.login_forget);
        login_forget.setOnClickListener(this);
        login_sure = (TextView) findViewById(R.id.login_sure);
        login_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
                if (manager != null) {
                    manager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.login_zhuce:
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.login_sure:
                final String phone = login_username.getText().toString().trim();
                String pass = login_password.getText().toString().trim();
                // The phone is checked first, so a bad phone hides any password error.
                if (!UtilMatches.checkMobile(phone)) {
                    UtilToast.show("请输入正确格式的手机号");
                    return;
                }
                // Length is measured after trim, so "12345 " counts as 5 characters and is
                // rejected.
                if (pass.length() < 6) {
                    UtilToast.show("密码长度不能小于6位");
                    return;
                }
                PostLogin postLogin = new PostLogin(phone, pass, new AsyCallBack<PostLogin.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostLogin.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // The id saved here is the login state the refreshed fragments read.
                        BaseApplication.BasePreferences.saveUID(info.id);
                        BaseApplication.BasePreferences.savePayPwd(info.ishas);
                        // These static listeners are null until their fragments set them, so each
                        // one is checked before the call.
                        if (MyFragment.refreshMyListener != null) {
                            MyFragment.refreshMyListener.refreshMy();
                        }
                        if (CarFragment.shopCar != null) {
                            CarFragment.shopCar.refreshCar();
                        }
                        if (FindFragment.find != null) {
                            FindFragment.find.refreshf();
                        }
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Shows whatever message text the request handling passes to onEnd.
                        UtilToast.show(toast);
                    }
                });
                // Starts the request; results arrive through the callback above, which is also
                // what closes this screen on success.
                postLogin.execute(context);
                break;
            case R.id.login_forget:
                startVerifyActivity(Forget1Activity.class);
                break;
        }
    }

    private void getData() {

    }
}
