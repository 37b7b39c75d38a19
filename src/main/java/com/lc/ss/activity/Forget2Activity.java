/*
 * Runs the second step of password recovery: takes the number passed as the "tel" extra, checks
 * the two typed passwords, and sends the number and new password to GetForgetPwd. When the reply
 * object equals "1", the login screen is opened and this screen closes. The server's message is
 * toasted from onEnd.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetForgetPwd;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class Forget2Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private EditText forget_password1;
    private EditText forget_password2;
    private String tel="";
    private TextView forget_sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget2);
        initView();
        getData();
    }

    private void getData() {
        // Holds the number that Forget1Activity sent; it is passed unchanged to GetForgetPwd on
        // submit.
        tel = getIntent().getStringExtra("tel");
    }

    private void initView(){
        left_layout= (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text= (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("忘记密码");
        forget_password1= (EditText) findViewById(R.id.forget_password1);
        forget_password2= (EditText) findViewById(R.id.forget_password2);
        forget_sure= (TextView) findViewById(R.id.forget2_sure);
        forget_sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.forget2_sure:
                // Both fields are trimmed first, so "  abc12 " counts as 5 characters and fails
                // the length check, while "abc123" with "abc124" passes it but stops at the
                // mismatch toast.
                String psd1 = forget_password1.getText().toString().trim();
                String psd2 = forget_password2.getText().toString().trim();
                if (psd1.length()<6){
                    UtilToast.show("密码长度不能小于6位");
                }else if(psd2.length()==0){
                    UtilToast.show("请输入确认密码");
                }else if(!psd2.equals(psd1)){
                    UtilToast.show("两次密输入不一致");
                }else{
                    new GetForgetPwd(tel, psd1, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            // Only a reply equal to the string "1" counts as success; any other
                            // object leaves the user on this screen with the toasted message.
                            if (o.equals("1")){
                                startVerifyActivity(LoginActivity.class);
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
}
