/*
 * Lets the user bind a phone number. It pre-fills the current number from the launching intent,
 * checks the input is non-empty and a valid mobile format, sends it with PostBinding, and on
 * success returns it to the caller as the "tel" result extra.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.PostBinding;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class PersonInfoBindActivity extends BaseActivity implements OnClickListener{

	private LinearLayout left_layout;
	private TextView title_bar_text;
	private TextView person_tel_sure;
	private EditText tel_ed;
	private String tel="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_binding);
		
		// The "tel" extra is put by PersonInfoActivity, which launches this screen with request
		// code TEL.
		tel=getIntent().getStringExtra("tel");
		initView();
		getData();
	}
	private void getData() {
		
	}
	private void initView() {
		left_layout=(LinearLayout)findViewById(R.id.left_layout);
		left_layout.setOnClickListener(this);
		title_bar_text=(TextView)findViewById(R.id.title_bar_text);
		title_bar_text.setText("手机绑定");
		person_tel_sure=(TextView)findViewById(R.id.person_tel_sure);
		person_tel_sure.setOnClickListener(this);
		tel_ed=(EditText)findViewById(R.id.tel_ed);
		if(!"".equals(tel)){
			tel_ed.setText(tel);
			// Puts the cursor after the pre-filled number.
			tel_ed.setSelection(tel.length());
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.person_tel_sure:
			//判断电话号码是否为空
			tel=tel_ed.getText().toString().trim();
			if(tel.equals("")){
				UtilToast.show("请输入手机号");
				return;
			}
			// The empty check runs first so a blank field gets its own message instead of the
			// format error.
			if(!BaseApplication.isMobile(tel_ed.getText().toString().trim())){
				UtilToast.show("请输入正确格式的手机号");
				return;
			}
			//获取电话号码，请求接口
			new PostBinding(BaseApplication.BasePreferences.readUID(), tel, new AsyCallBack<Object>() {
				@Override
				public void onSuccess(String toast, int code, Object t)
						throws Exception {
					super.onSuccess(toast, code, t);
					// The result is sent only after server success; on failure the screen stays
					// open with the server's toast.
					Intent intent = new Intent();
					intent.putExtra("tel", tel);
					PersonInfoBindActivity.this.setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onEnd(String toast, int code) throws Exception {
					super.onEnd(toast, code);
					UtilToast.show(toast);
				}
				
			}).execute(context);
			break;
		}
	}

}
