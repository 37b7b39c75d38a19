/*
 * Runs the sign-up screen: the user enters a phone number, requests a verification code, and fills
 * in the code and a password twice. Requesting a code calls GetSmsRegSms, then keeps the returned
 * code and the number it was sent to in fields. The confirm button checks the entered code against
 * those fields, checks both passwords and the agreement toggle, and only then calls GetRegister. A
 * successful sign-up opens LoginActivity. Before any code has been requested, both fields are
 * empty, so any typed code is rejected.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetRegister;
import com.lc.ss.conn.GetSmsRegSms;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView title_bar_text;
    private AppUsername register_username;
    private AppVerification register_code;
    private EditText register_password1;
    private EditText register_password2;
    private AppGetVerification register_get_code;
    private TextView register_sure;
    private RelativeLayout register_x_layout;
    private ImageView register_x_img;
    private TextView register_xieyi;
    private String username = "";
    /**
     * The number the last code was sent to, set only when the code request succeeds; confirm
     * compares it with the current username so a code cannot be reused for a different number.
     */
    private String tel = "";
    /**
     * The code returned by the server, used as the reference for the entered code; it stays empty
     * until a request succeeds.
     */
    private String code = "";
    private String inputCode = "";
    /**
     * Starts as "1", so the agreement is accepted by default; only a click on register_x_layout
     * changes it.
     */
    private String isAgree = "1";//是否同意注册协议（1：同意，0：不同意）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initView();
        getData();
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("注册");
        register_username = (AppUsername) findViewById(R.id.register_username);
        register_code = (AppVerification) findViewById(R.id.register_code);
        register_password1 = (EditText) findViewById(R.id.register_password1);
        register_password2 = (EditText) findViewById(R.id.register_password2);
        register_get_code = (AppGetVerification) findViewById(R.id.register_get_code);
        register_get_code.setOnClickListener(this);
        register_sure = (TextView) findViewById(R.id.register_sure);
        register_sure.setOnClickListener(this);
        register_x_layout = (RelativeLayout) findViewById(R.id.register_x_layout);
        register_x_layout.setOnClickListener(this);
        register_x_img = (ImageView) findViewById(R.id.register_x_img);
        register_xieyi = (TextView) findViewById(R.id.register_xieyi);
        register_xieyi.setOnClickListener(this);
    }

    private void getData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.register_get_code://获取验证码
                try {
                    username = register_username.getTextString();
                    // "reg" is passed with the number; the request runs through the helper's
                    // execute, so the callbacks below fire after the response arrives.
                    new GetSmsRegSms(username, "reg", new AsyCallBack<GetSmsRegSms.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, GetSmsRegSms.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // The countdown starts and tel is recorded only on success, so a
                            // failed request leaves the earlier code and number in place.
                            code = info.code;
                            register_get_code.startCountDown();
                            tel = username;
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // Shows the message the request ended with.
                            UtilToast.show(toast);
                        }
                    }).execute(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.register_sure://确定
                // Both passwords are trimmed, so spaces at the ends count neither toward the
                // length check nor in the equality check.
                String registerPassword1 = register_password1.getText().toString().trim();
                String registerPassword2 = register_password2.getText().toString().trim();
                try {
                    inputCode = register_code.getTextString();
                    username = register_username.getTextString();
                    // The checks run in this order and stop at the first failure. For example, if
                    // a code was sent to number A and the field now holds B, a correct code still
                    // fails at the tel check.
                    if (inputCode.equals("")) {
                        UtilToast.show("请输入验证码");
                    } else if (!inputCode.equals(code)) {
                        UtilToast.show("验证码输入不正确");
                    } else if (!tel.equals(username)) {
                        UtilToast.show("输入手机号与验证码不匹配");
                    } else if (registerPassword1.length() < 6) {
                        UtilToast.show("密码长度不能小于6位");
                    } else if (registerPassword2.length() == 0) {
                        UtilToast.show("请输入确认密码");
                    } else if (!registerPassword2.equals(registerPassword1)) {
                        UtilToast.show("两次密码输入不一致");
                    } else if (isAgree.equals("0")) {
                        UtilToast.show("请先同意示例商城用户注册协议");
                    } else {
                        new GetRegister(username, registerPassword1, new AsyCallBack<GetRegister.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, GetRegister.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Navigation depends on an exact match with this message text, so
                                // any other success message keeps the user on this screen.
                                if (toast.equals("注册成功")) {
                                    startVerifyActivity(LoginActivity.class);
                                    // Closes the sign-up screen so that Back from login does not
                                    // return to it.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.register_x_layout://对勾
                // Flips between "1" and "0" and swaps the check image to match; any other value
                // would be left as it is.
                if (isAgree.equals("1")) {
                    isAgree = "0";
                    register_x_img.setImageResource(R.mipmap.register_wx);
                } else if (isAgree.equals("0")) {
                    isAgree = "1";
                    register_x_img.setImageResource(R.mipmap.register_x);
                }
                break;
            case R.id.register_xieyi://《用户注册协议》
                startVerifyActivity(XieYiActivity.class);
                break;
        }

    }
}
