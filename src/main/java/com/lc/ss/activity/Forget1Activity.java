/*
 * Runs the first step of password recovery: the user requests an SMS code for the entered
 * username, and the confirm button checks the typed code on the device before moving on. The
 * get-code view sends the username to GetSmsRegSms with the "find" flag. Its success callback
 * keeps the returned code in `code` and the number it went to in `tel`. Confirm compares the typed
 * code and the current username against those two fields, so a code must be requested before
 * confirm can pass. On success it opens Forget2Activity with the username as the "tel" extra.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetSmsRegSms;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class Forget1Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private AppUsername forget_username;
    private AppGetVerification forget_get_code;
    private AppVerification forget_code;
    private TextView forget_sure;
    /**
     * username, tel and code start empty, so pressing confirm before any successful request stops
     * at the code check: the typed code is already known to be non-empty, so it cannot equal the
     * empty stored code.
     */
    private String username = "";
    private String tel = "";
    private String code = "";
    private String inputCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget1);
        initView();
        getData();
    }
    private void getData() {
    }

    private void initView(){
        left_layout= (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text= (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("忘记密码");
        forget_username= (AppUsername) findViewById(R.id.forget_username);
        forget_code= (AppVerification) findViewById(R.id.forget_code);
        forget_get_code= (AppGetVerification) findViewById(R.id.forget_get_code);
        forget_get_code.setOnClickListener(this);
        forget_sure= (TextView) findViewById(R.id.forget1_sure);
        forget_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.forget_get_code:
                try {
                    username=forget_username.getTextString();
                    new GetSmsRegSms(username, "find", new AsyCallBack<GetSmsRegSms.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, GetSmsRegSms.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            code=info.code;
                            forget_get_code.startCountDown();
                            tel=username;
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.forget1_sure:
                try {
                    inputCode = forget_code.getTextString();
                    username = forget_username.getTextString();
                    // Checks run in order: empty code, wrong code, then changed number. Example: a
                    // code requested for number A, with the field then edited to B, passes the
                    // code check but stops at the third branch.
                    if (inputCode.equals("")){
                        UtilToast.show("请输入验证码");
                    }else if (!inputCode.equals(code)){
                        UtilToast.show("验证码输入不正确");
                    }else if(!tel.equals(username)){
                        UtilToast.show("输入手机号与验证码不匹配");
                    }else{
                        // Only the number goes to the next screen; the code itself is not passed
                        // on.
                        startActivity(new Intent(context, Forget2Activity.class).putExtra("tel",username));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
