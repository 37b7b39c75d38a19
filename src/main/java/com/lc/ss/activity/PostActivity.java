/*
 * Composes and submits a post of text plus up to six images. Picked image paths are held in two
 * lists with matching order: paths for the grid adapter, and File objects for upload. The selector
 * result, grid deletions and submission all keep those lists and picnum in step. Submission strips
 * all whitespace from the text and sends it with the files through PostAddpost. The screen closes
 * only when the server returns "1".
 */
package com.lc.ss.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.PostAdapter;
import com.lc.ss.conn.PostAddpost;
import com.lc.ss.fragment.FindFragment;
import com.lc.ss.util.UtilPermission;
import com.lc.ss.view.ContainsEmojiEditText;
import com.module.selector.MultiImageSelectorActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostActivity extends BaseActivity implements OnClickListener {
	private ContainsEmojiEditText post_content;

	private LinearLayout left_layout;
	private TextView title_bar_text;
	private LinearLayout right_layout;
	private TextView right_text;
	private AppAdaptGrid post_gridView;
	private PostAdapter adapter;

	/**
	 * Request code for the image selector launched in onSelect.
	 */
	private int REQUEST_CODE = 1000;
	/**
	 * Maximum number of images in one post.
	 */
	private int num = 6;
	/**
	 * The image count sent to the server as a string; it is set from list.size() when images are
	 * added or deleted.
	 */
	private String picnum = "0";
	/**
	 * Path strings shown by the grid; picarr holds File objects at the same indexes, and deletions
	 * rely on that.
	 */
	private List<String> list = new ArrayList<>();
	private List<File> picarr = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post);
		initView();
		UtilPermission.Permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
		getData();
	}

	private void getData() {
		
	}

	private void initView() {
		left_layout=(LinearLayout)findViewById(R.id.left_layout);
		left_layout.setOnClickListener(this);
		title_bar_text=(TextView)findViewById(R.id.title_bar_text);
		title_bar_text.setText("发布");
		
		right_layout=(LinearLayout)findViewById(R.id.right_layout);
		right_layout.setOnClickListener(this);
		right_layout.setVisibility(View.VISIBLE);
		right_text=(TextView)findViewById(R.id.right_text);
		right_text.setText("提交");
		
		post_content=(ContainsEmojiEditText)findViewById(R.id.post_content);
		post_gridView=(AppAdaptGrid)findViewById(R.id.post_gridView);
		adapter = new PostAdapter(PostActivity.this, list) {
			@Override
			public void onSelect() {
				Intent intent = new Intent(PostActivity.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大图片选择数量
				intent.putExtra("max_select_count", num - list.size());
				// 设置模式
				intent.putExtra("select_count_mode", 1);
				startActivityForResult(intent, REQUEST_CODE);
			}

			@Override
			public void onDelete(int position) {
				// Removes the same index from both lists so they stay aligned.
				list.remove(position);
				picarr.remove(position);
				picnum = list.size() + "";
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onClick(int index) {
			}
		};
		post_gridView.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. The selector is the only request this class starts.
		if (resultCode == RESULT_OK) {
			List<String> path = data.getStringArrayListExtra("select_result");
			// New paths are appended to both lists in the same order.
			list.addAll(path);
			for(int x=0;x<path.size();x++){
				picarr.add(new File(path.get(x)));
			}
			picnum = list.size() +"";
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			// Hides the soft keyboard before leaving so it does not remain on the previous screen.
			InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.right_layout:
			String content = post_content.getText().toString().trim();//内容
			if(content.equals("")){
				UtilToast.show("请输入发布内容");
				return;
			}
			//发布接口
			new PostAddpost(BaseApplication.BasePreferences.readUID(), replaceBlank(content), picnum, picarr, new AsyCallBack<Object>() {

				@Override
				public void onSuccess(String toast, int code, Object t) throws Exception {
					super.onSuccess(toast, code, t);
					//成功与否判断
					if(t.equals("1")){
						// FindFragment.find is static and may be null; when it is set, its feed is
						// refreshed before closing.
						if (FindFragment.find != null) {
							FindFragment.find.refreshf();
						}
						finish();
					}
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
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The \s* branch matches every whitespace run, including tabs and newlines, so
			// replaceAll deletes all whitespace: "hi there\n" becomes "hithere". A null input
			// returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
}
