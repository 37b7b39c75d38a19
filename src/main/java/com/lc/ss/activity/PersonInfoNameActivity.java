/*
 * Lets the user change their nickname. The input must be 2 to 16 characters of ASCII letters or
 * the CJK range kept by stringFilter. A valid name is sent with PostUpdateName, and on success it
 * is returned as the "name" extra and the My page is asked to refresh.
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
import com.lc.ss.conn.PostUpdateName;
import com.lc.ss.fragment.MyFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PersonInfoNameActivity extends BaseActivity implements OnClickListener{

	private LinearLayout left_layout;
	private TextView title_bar_text;
	private TextView person_name_sure;
	private EditText name_ed;
	private String name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_name);
		
		// Comes from PersonInfoActivity, which opens this screen with request code NAME and reads
		// the result back.
		name=getIntent().getStringExtra("name");
		initView();
		getData();
	}
	private void getData() {
		
	}
	private void initView() {
		left_layout=(LinearLayout)findViewById(R.id.left_layout);
		left_layout.setOnClickListener(this);
		title_bar_text=(TextView)findViewById(R.id.title_bar_text);
		title_bar_text.setText("设置昵称");
		person_name_sure=(TextView)findViewById(R.id.person_name_sure);
		person_name_sure.setOnClickListener(this);
		name_ed=(EditText)findViewById(R.id.name_ed);
		if(!"".equals(name)){
			name_ed.setText(name);
			name_ed.setSelection(name.length());
		}
		
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.person_name_sure:
			// Shadows the name field; only this trimmed local value is validated and sent.
			String name=name_ed.getText().toString().trim();
			// nameStr is the input with every character removed except ASCII letters and
			// U+4E00–U+9FA5. It equals name only when name holds nothing else, so digits, inner
			// spaces and punctuation all fail.
			String nameStr=stringFilter(name);//字符过滤  
			
			if(name.equals("")){
				UtilToast.show("请输入昵称");
				return;
			}
			// Counts UTF-16 units. Each character in the allowed CJK range is one unit, so "张三"
			// passes with length 2 and a single "A" fails.
			if (name.length() > 16||name.length() < 2) {
				UtilToast.show("请输入2--16位以内的字符");
				return;
			}
			// For example, "张三2" is cut to "张三" by the filter, the two differ, and the name is
			// rejected.
			if(!name.equals(nameStr)){
				UtilToast.show("不能输入非法字符！");
				return;
			}
			//网络请求
			new PostUpdateName(BaseApplication.BasePreferences.readUID(), name, new AsyCallBack<Object>() {

				@Override
				public void onSuccess(String toast, int code, Object t)
						throws Exception {
					super.onSuccess(toast, code, t);
					Intent intent = new Intent();
					// Re-reads the edit box instead of using the validated local value; the two
					// match unless the text changed during the request.
					intent.putExtra("name", name_ed.getText().toString().trim());
					PersonInfoNameActivity.this.setResult(RESULT_OK, intent);
					//修改昵称后刷新我的页面
					if(MyFragment.refreshMyListener!=null){
						MyFragment.refreshMyListener.refreshMy();
					}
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
	
	//其他非法字符设置
	public  static String stringFilter(String str) throws PatternSyntaxException {     
            // Removes every character that is not an ASCII letter or in U+4E00–U+9FA5, so "Li
            // Wei!" becomes "LiWei". The trim that follows has no spaces left to strip.
            String regEx ="[^a-zA-Z\u4E00-\u9FA5]";       
        
        Pattern p = Pattern.compile(regEx);       
        
        Matcher m = p.matcher(str);       
        
        return m.replaceAll("").trim(); 
	}
}
