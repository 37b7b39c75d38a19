/*
 * Shows and edits the signed-in user's profile: avatar, nickname, bound phone, sex and birthday.
 * On creation it loads the profile with GetMyUser and fills the labels, then asks for phone,
 * storage and camera permissions. Each row's tap starts its own edit path. Nickname and phone open
 * child screens whose results come back through onActivityResult. The avatar row opens a photo
 * popup, the sex row opens a sex popup, and the birthday row opens a date picker. Sex, birthday
 * and avatar are sent to the server directly, and labels change only on success.
 */
package com.lc.ss.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetMyUser;
import com.lc.ss.conn.PostUpdatSex;
import com.lc.ss.conn.PostUpdateBirth;
import com.lc.ss.conn.PostUpdateIcon;
import com.lc.ss.fragment.MyFragment;
import com.lc.ss.view.SelectPicPopWindow;
import com.lc.ss.view.SelectSexPopWindow;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.namee.permissiongen.PermissionGen;

public class PersonInfoActivity extends AppV4PictureActivity implements OnClickListener{

	private LinearLayout left_layout;
	private TextView title_bar_text;
	private LinearLayout person_info_layout;
	private RelativeLayout person_info_touxiang_layout;
	private RelativeLayout person_info_name;
	private RelativeLayout person_info_binding;
	private RelativeLayout person_info_sex;
	private RelativeLayout person_info_bth;
	
	private TextView person_info_name_tv;
	private TextView person_info_binding_tv;
	private TextView person_info_sex_tv;
	private TextView person_info_birth_tv;
	private ImageView person_info_touxiang;
	/**
	 * Request codes for the nickname and phone editors; onActivityResult uses them to tell the two
	 * results apart.
	 */
	public static final int NAME=17;
	public static final int TEL=18;
	private SelectPicPopWindow menuWindow;
	private SelectSexPopWindow sexWindow;
	 private DatePicker picker;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Last loaded or edited profile values; name and tel are handed to the editor screens so they
	 * can pre-fill.
	 */
	private String name="";
	private String tel="";
	private String sex="";
	private String birthday="";
	
	
	
   /**
    * Built with an empty uid; getData sets the real uid just before execute, so it must not run
    * before that.
    */
   private GetMyUser getMyUser =new  GetMyUser("", new AsyCallBack<GetMyUser.MyUserInfo>() {

		@Override
		public void onSuccess(String toast, int code, GetMyUser.MyUserInfo info)
				throws Exception {
			super.onSuccess(toast, code, info);
			name=info.username;
			tel=info.mobile;
			person_info_name_tv.setText(name);
			person_info_binding_tv.setText(tel);
			// An empty avatar shows the placeholder. Otherwise the relative path is appended to
			// the host and loaded with a circular crop, and the placeholder shows while loading.
			if(info.avatar.equals("")){
				person_info_touxiang.setImageResource(R.mipmap.zwt_z);
			}else{
				GlideLoader.getInstance().get(context, "http://shop.example/"+info.avatar, person_info_touxiang, R.mipmap.zwt_z, new CropCircleTransformation(context));
			}
			sex=info.sex;
			birthday=info.birthday;
			// Only "1" shows 男; any other code, including "2", shows 女.
			if(sex.equals("1")){
				person_info_sex_tv.setText("男");
			}else{
				person_info_sex_tv.setText("女");
			}
			person_info_birth_tv.setText(birthday);
			// Splits the loaded date into yString, mString and dString, which initTime later uses
			// to preselect the picker.
			if(!birthday.equals("")){
				fenGe(birthday);
			}
			
		}
	});
   
   //拍照，相册
   private OnClickListener itemsOnClick = new OnClickListener() {
       @Override
       public void onClick(View v) {
           // Dismisses the popup before the camera or album flow starts.
           menuWindow.dismiss();
           switch (v.getId()) {
           case R.id.btn_take_photo:
        	   startCamera(null);
           	break;
           case R.id.btn_pick_photo:
        	   startAlbum(null);
           	break;
           default:
               break;
           }
       }
   };
   
   //性别选择
   private OnClickListener sexOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sexWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_man:
				// Maps the buttons to codes "1" and "2". Any other id leaves sex unchanged, but
				// the request below is still sent with the current value.
				sex="1";
				break;
			case R.id.btn_woman:
				sex="2";
				break;
			default:
				break;
			}
			//性别修改接口
			new PostUpdatSex(BaseApplication.BasePreferences.readUID(), sex, new AsyCallBack<Object>() {

				@Override
				public void onEnd(String toast, int code) throws Exception {
					super.onEnd(toast, code);
					UtilToast.show(toast);
				}

				@Override
				public void onSuccess(String toast, int code, Object t)
						throws Exception {
					super.onSuccess(toast, code, t);
					// The sex field was already changed before the request, so only the label
					// waits for server success.
					if(sex.equals("1")){
						person_info_sex_tv.setText("男");
					}else if(sex.equals("2")){
						person_info_sex_tv.setText("女");
					}
				}
			}).execute(context);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_info);
		
		initView();
		getData();
		// Requested after the profile load starts; 100 is the request code given to PermissionGen.
		PermissionGen.with(this)
        .addRequestCode(100)
        .permissions(
        		Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .request();
	}

	private void getData() {
		// The uid is read from stored preferences at call time.
		getMyUser.uid=BaseApplication.BasePreferences.readUID();
		getMyUser.execute(context);
	}
    
    //时间选择
	private void initTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);//获取年份
		int month = c.get(Calendar.MONTH);//获取月份
		int day = c.get(Calendar.DATE);    //获取日
		picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);//日期选择器
		picker.setRangeStart(1900, 1, 1);  //限定日期
		// Calendar.MONTH is zero-based while the picker takes 1-based months, as
		// setRangeStart(1900, 1, 1) shows. On 15 March Calendar returns 2, so the range ends at
		// 3/15 of this year.
		picker.setRangeEnd(year, month + 1, day);
		picker.setSelectedItem(1990, 1, 1);
		// 没有生日时选中默认日期
		if (birthday.equals("")||birthday.equals("null")) {
			picker.setSelectedItem(1990, 1, 1);
		} else {
			// Relies on fenGe having split a three-part birthday: "1990-05-20" preselects 1990, 5,
			// 20.
			picker.setSelectedItem(Integer.parseInt(yString), Integer.parseInt(mString), Integer.parseInt(dString));
		}
		picker.show();//显示
		//选择确定后调用
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(final String year, final String month, final String day) {
				// Joins the picker's strings with dashes: picks "1995", "03", "07" send
				// "1995-03-07".
				new PostUpdateBirth(BaseApplication.BasePreferences.readUID(), year+"-"+month+"-"+day, new AsyCallBack<Object>() {

					@Override
					public void onEnd(String toast, int code) throws Exception {
						super.onEnd(toast, code);
						UtilToast.show(toast);
					}

					@Override
					public void onSuccess(String toast, int code, Object t)
							throws Exception {
						super.onSuccess(toast, code, t);
						// 获取选择的结果, kept only once the server accepts the date
						birthday=year+"-"+month+"-"+day;
						// Re-splits the new date so the next picker opening preselects it.
						fenGe(birthday);
						person_info_birth_tv.setText(birthday);
					}
				}).execute(context);
			}
		});
	}
	private void initView() {
		left_layout=(LinearLayout)findViewById(R.id.left_layout);
		left_layout.setOnClickListener(this);
		title_bar_text=(TextView)findViewById(R.id.title_bar_text);
		title_bar_text.setText("修改资料");
		person_info_layout=(LinearLayout)findViewById(R.id.person_info_layout);
		person_info_touxiang_layout=(RelativeLayout)findViewById(R.id.person_info_touxiang_layout);
		person_info_touxiang_layout.setOnClickListener(this);
		person_info_name=(RelativeLayout)findViewById(R.id.person_info_name);
		person_info_name.setOnClickListener(this);
		person_info_binding=(RelativeLayout)findViewById(R.id.person_info_binding);
		person_info_binding.setOnClickListener(this);
		person_info_sex=(RelativeLayout)findViewById(R.id.person_info_sex);
		person_info_sex.setOnClickListener(this);
		person_info_bth=(RelativeLayout)findViewById(R.id.person_info_bth);
		person_info_bth.setOnClickListener(this);
		
		person_info_touxiang=(ImageView)findViewById(R.id.person_info_touxiang);
		person_info_name_tv=(TextView)findViewById(R.id.person_info_name_tv);
		person_info_binding_tv=(TextView)findViewById(R.id.person_info_binding_tv);
		person_info_sex_tv=(TextView)findViewById(R.id.person_info_sex_tv);
		person_info_birth_tv=(TextView)findViewById(R.id.person_info_birth_tv);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the cached values and labels untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The extras keys "name" and "tel" match what PersonInfoNameActivity and
		// PersonInfoBindActivity put in their results.
		if (requestCode == NAME) {
			name=data.getStringExtra("name");
			person_info_name_tv.setText(name);
		}else if(requestCode==TEL){
			tel=data.getStringExtra("tel");
			person_info_binding_tv.setText(tel);
		}
	}

	@Override
    protected void resultPhotoPath(ImageView view, String path) {
		// Shows the local file immediately, before the upload completes. The view argument is not
		// used; the image always goes into person_info_touxiang.
		GlideLoader.getInstance().get(PersonInfoActivity.this, "file:///"+path, person_info_touxiang, R.mipmap.zwt_z, new CropCircleTransformation(context));
		new PostUpdateIcon(BaseApplication.BasePreferences.readUID(), new File(path), new AsyCallBack<Object>() {

			@Override
			public void onEnd(String toast, int code) throws Exception {
				super.onEnd(toast, code);
				UtilToast.show(toast);
			}

			@Override
			public void onSuccess(String toast, int code, Object t)
					throws Exception {
				super.onSuccess(toast, code, t);
				// refreshMyListener is static and may be null, so the refresh is skipped when
				// nothing is registered.
				if(MyFragment.refreshMyListener!=null){
					MyFragment.refreshMyListener.refreshMy();
				}
			}
		}).execute(context);
    }
	
	@Override
	protected String getCameraAbsolutePath() {
		// Camera output goes to the hongtao folder at the root of external storage.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongtao";
	}

	@Override
	protected AppCrop getCrop() {
		// Turns on cropping for the picked or captured picture.
		return new AppCrop().setCrop(true);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_layout:
			finish();
			break;
		case R.id.person_info_touxiang_layout:
        	// A new popup is built on each tap, wired to itemsOnClick and anchored at the bottom
        	// centre of the page layout.
        	menuWindow = new SelectPicPopWindow(PersonInfoActivity.this, itemsOnClick);
    		menuWindow.showAtLocation(person_info_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.person_info_name:
			Intent name=new Intent(PersonInfoActivity.this, PersonInfoNameActivity.class);
			// Passes the current value so the editor opens pre-filled; the result returns under
			// NAME.
			name.putExtra("name", this.name);
			startActivityForResult(name, NAME);
			break;
		case R.id.person_info_binding:
			Intent tel=new Intent(PersonInfoActivity.this, PersonInfoBindActivity.class);
			tel.putExtra("tel", this.tel);
			startActivityForResult(tel, TEL);
			break;
		case R.id.person_info_sex:
			sexWindow = new SelectSexPopWindow(PersonInfoActivity.this, sexOnClick);
			sexWindow.showAtLocation(person_info_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.person_info_bth:
			initTime();
			break;
		}
	}
	// string字符传按照-分割
			private String yString = "";
			private String mString = "";
			private String dString = "";

			/**
			 * Splits on dashes and fills only as many parts as exist. For "2000-1", yString
			 * becomes "2000" and mString becomes "1", while dString keeps its earlier value. More
			 * than three parts changes nothing, and an empty string sets yString to "".
			 */
			protected void fenGe(String value) {
				String[] str = value.split("-");
				if (str.length != 0) {
					if (str.length == 1) {
						yString = str[0];
					} else if (str.length == 2) {
						yString = str[0];
						mString = str[1];
					} else if (str.length == 3) {
						yString = str[0];
						mString = str[1];
						dString = str[2];

					}
				}

			}
}
