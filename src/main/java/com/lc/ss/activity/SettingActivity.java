/*
 * Settings screen. It shows the app version, the current cache size, the stored city, and a
 * pay-password label chosen from a stored flag. Taps open the password, about and agreement
 * screens, clear the cache, or confirm logout in a dialog. A static RefreshListener set in
 * initView and cleared in onDestroy lets SetPayPwdActivity switch this screen's pay-password label
 * after a password is saved.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.dialog.EmptyDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilData;
import com.fenrilio.helper.util.UtilToast;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;// 标题
    @BoundView(R.id.setting_clear_text)
    private TextView setting_clear_text;
    @BoundView(R.id.setting_city)
    private TextView setting_city;
    @BoundView(R.id.setting_clear)
    private RelativeLayout setting_clear;//清除缓存布局
    @BoundView(R.id.setting_modify_password)
    private RelativeLayout setting_modify_password;//修改密码
    @BoundView(R.id.setting_pay_password)
    private RelativeLayout setting_pay_password;//支付密码
    @BoundView(R.id.setting_about)
    private RelativeLayout setting_about;//关于我们
    @BoundView(R.id.setting_pay_password_tv)
    private TextView setting_pay_password_tv;//支付密码
    @BoundView(R.id.setting_about_tv)
    private TextView setting_about_tv;
    @BoundView(R.id.setting_tuichu)
    private TextView setting_tuichu;//退出登录
    @BoundView(R.id.setting_xieyi)
    private RelativeLayout setting_xieyi;
    @BoundView(R.id.setting_yinsi)
    private RelativeLayout setting_yinsi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // initView can throw (reading the version or cache size). The exception is only printed,
        // so the screen still opens. If it throws at the cache-size line, however, every later
        // step is skipped, including the click listeners and refreshListener.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() throws Exception {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("设置");
        setting_about_tv.setText(UtilApp.versionName());
        setting_clear.setOnClickListener(this);
        setting_clear_text.setText(UtilData.getTotalCacheSize());
        setting_city.setText(BaseApplication.BasePreferences.readCity());
        // A stored flag of "0" means no pay password yet, so the entry offers to set one. Any
        // other value offers to modify it.
        if (BaseApplication.BasePreferences.readPayPwd().equals("0")) {
            setting_pay_password_tv.setText("设置支付密码");
        } else {
            setting_pay_password_tv.setText("修改支付密码");
        }
        setting_modify_password.setOnClickListener(this);
        setting_pay_password.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        setting_tuichu.setOnClickListener(this);
        setting_xieyi.setOnClickListener(this);
        setting_yinsi.setOnClickListener(this);
        // Held in a static field so SetPayPwdActivity can relabel this screen after saving a
        // password. Each open of this screen replaces the previous instance; onDestroy clears it.
        refreshListener = new RefreshListener() {
            @Override
            public void refresh() {
                setting_pay_password_tv.setText("修改支付密码");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.setting_modify_password:
                startVerifyActivity(ModifyPasswordActivity.class);
                break;
            case R.id.setting_clear:
                // After clearing, the size is read again so the label shows what remains rather
                // than the old total.
                UtilData.clearAllCache();
                try {
                    setting_clear_text.setText(UtilData.getTotalCacheSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show("清理成功");
                break;
            case R.id.setting_pay_password:
                // Uses the same "0" flag as initView to choose between the set-password and
                // modify-password screens.
                if (BaseApplication.BasePreferences.readPayPwd().equals("0")) {
                    startVerifyActivity(SetPayPwdActivity.class);
                } else {
                    startVerifyActivity(ModifyPayPwdActivity.class);
                }
                break;
            case R.id.setting_about:
                startVerifyActivity(AboutActivity.class);
                break;
            case R.id.setting_tuichu:
                // EmptyDialog's right button confirms logout and its left button only closes the
                // dialog.
                EmptyDialog dialog = new EmptyDialog(context) {

                    @Override
                    protected void onRight() {
                        // An empty UID marks the user as logged out. The static MainActivity.main,
                        // if the main screen is alive, then resets the cart badge to "0" and
                        // selects bottom tab 0.
                        BaseApplication.BasePreferences.saveUID("");
                        finish();
                        if (MainActivity.main != null) {
                            MainActivity.main.setCarCount("0");
                            MainActivity.main.setBottom(0);
                        }
                    }

                    @Override
                    protected void onLeft() {
                        dismiss();
                    }
                };
                dialog.setTitle("是否退出登录");
                dialog.show();
                break;
            // The agreement and privacy rows both open XieYiActivity with no extras.
            case R.id.setting_xieyi:
                startActivity(new Intent(context,XieYiActivity.class));
                break;
            case R.id.setting_yinsi:
                startActivity(new Intent(context,XieYiActivity.class));
                break;
        }
    }

    /**
     * Static so that another activity can reach the live settings screen. The anonymous
     * RefreshListener holds this activity, which is why onDestroy sets the field back to null.
     */
    public static RefreshListener refreshListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshListener = null;
    }

    /**
     * A non-static inner abstract class, so each instance is tied to an enclosing SettingActivity.
     */
    public abstract class RefreshListener {
        public abstract void refresh();
    }

}
