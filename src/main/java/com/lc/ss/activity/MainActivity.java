/*
 * Hosts the app's five bottom tabs, each backed by a fragment that is shown or hidden inside one
 * container rather than replaced, so each fragment keeps its state. Only the home fragment is
 * added at start, and each other fragment is added the first time its tab is chosen. The static
 * main callback lets other code switch tabs and update the cart badge while this activity exists.
 * The cart and my tabs need a stored user id, otherwise the login screen opens, and two back
 * presses within two seconds close the activity.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.fragment.FenLeiFragment;
import com.lc.ss.fragment.FindFragment;
import com.lc.ss.fragment.HomeFragment;
import com.lc.ss.fragment.MyFragment;
import com.lc.ss.fragment.NumbersFragment;
import com.lc.ss.util.SetTagUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    /**
     * Assigned in onCreate and cleared in onDestroy, so any caller must check it for null before
     * use.
     */
    public static Main main;

    /**
     * Positions match the fragments array: 0 home, 1 fenlei, 2 number, 3 cart, 4 my.
     */
    private LinearLayout[] mTabs;
    // 当前页面的索引
    private int currentTabIndex;
    // 将要显示的的页面的索引
    private int index;

    private FragmentManager fragmentManager;

    private LinearLayout my, order , find,home,car;
    private Fragment[] fragments;
    private TimerTask timerTask = null;
    private Timer timer = null;
    private boolean isExit = false;
    private MyFragment myFragment;
    private FindFragment findFragment;
    private HomeFragment homeFragment;
    private NumbersFragment numbersFragment;
    private CarFragment carFragment;
    private FenLeiFragment fenLeiFragment;
    private TextView car_count;
    /**
     * Last cart count received; "" or "0" hides the badge.
     */
    private String countStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        initView();
        // SetTagUtils.setTags runs only while the stored tag flag reads false.
        if (!BaseApplication.BasePreferences.readTag()) {
            new SetTagUtils().setTags(MainActivity.this);
        }
        main = new Main() {
            @Override
            public void setBottom(int index) {
                // Switches to the given index by the same path a tab tap takes, without the login
                // check, and refreshes the badge when the cart tab (3) is chosen.
                MainActivity.this.index = index;
                showTab(true);
                if(MainActivity.this.index==3) {
                    setCarTv();
                }
            }

            @Override
            public void setCarCount(String count) {
                countStr = count;
                setCarTv();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops outside callers from reaching a destroyed activity,
        // and cancelling the timer drops a pending reset of isExit.
        main = null;
        if (timer != null) {
            timer.cancel();
        }
    }
    private void setCarTv(){
        // E.g. a count of "3" shows the badge with 3, while "0" or "" hides it.
        if(car_count != null){
            if(countStr.equals("0")||countStr.equals("")){
                car_count.setVisibility(View.GONE);
            }else {
                car_count.setVisibility(View.VISIBLE);
                car_count.setText(countStr);
            }
        }
    }
    private void initView() {
        car_count = (TextView) findViewById(R.id.car_count);
        mTabs = new LinearLayout[5];
        mTabs[0] = (LinearLayout) findViewById(R.id.main_home);
        mTabs[1] = (LinearLayout) findViewById(R.id.main_fenlei);
        mTabs[2] = (LinearLayout) findViewById(R.id.main_number);
        mTabs[3] = (LinearLayout) findViewById(R.id.main_car);
        mTabs[4] = (LinearLayout) findViewById(R.id.main_my);

        mTabs[0].setSelected(true);

        homeFragment = new HomeFragment();
        fenLeiFragment = new FenLeiFragment();
        findFragment = new FindFragment();
        numbersFragment = new NumbersFragment();
        carFragment = new CarFragment();
        myFragment = new MyFragment();
        // 添加显示第一个fragment
        fragments = new Fragment[]{homeFragment,fenLeiFragment, numbersFragment,carFragment, myFragment};
        // Only the home fragment is added here; showTab adds the rest on first use.
        getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, homeFragment)
                .show(homeFragment).commit();
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.main_home://首页
                index = 0;
                break;
            case R.id.main_fenlei://分类
                index = 1;
                break;
            case R.id.main_number://号码
                index = 2;
                break;
            case R.id.main_car://购物车
                // Without a stored user id the login screen opens and index keeps its old value,
                // so showTab below only reselects the current tab.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    index = 3;
                    setCarTv();
                }
                break;
            case R.id.main_my://我的
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    index = 4;
                }
                break;
        }
        showTab(false);
    }

    //设置fragment 的 show 和 hide
    private void showTab(boolean isTran) {
        // Selecting the tab already shown runs no transaction; only the selection states below are
        // applied again.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.navigation_content, fragments[index]);
            }
            //选中我的页面，刷新数据
            if(index==4&&MyFragment.refreshMyListener!=null){
                MyFragment.refreshMyListener.refreshMy();
            }
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, as can happen when setBottom is called from outside, instead of throwing
            // IllegalStateException.
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);

        // Updated last, because the hide and deselect steps above still need the old index.
        currentTabIndex = index;
    }

    @Override
    public void onBackPressed() {
        // The previous press's timer is cancelled, so at most one timer thread is alive.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // A second press while isExit is still true closes the activity.
        if (isExit) {
            finish();

        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            timerTask = new TimerTask() {
                public void run() {
                    isExit = false;
                }
            };
            // isExit falls back to false after 2000 ms on the timer's thread, which ends the exit
            // window.
            timer.schedule(timerTask, 2000);
        }
    }

    //底部导航切换与购物车数量回调
    public interface Main {
        /**
         * index uses the same 0 to 4 numbering as the tab and fragment arrays.
         */
        void setBottom(int index);
        void setCarCount(String count);
    }
}
