/*
 * Shows combo categories in a horizontal strip above a paged, pull-to-refresh list of the combos
 * in the selected category. onCreate runs initView and then initData; initData loads the
 * categories and requests the first page for the first one. A single GetComboList request object
 * is shared by every trigger: category taps, pull-down, scroll-to-end and the three sort buttons.
 * Each trigger writes tid, order and page into it before calling execute. The what argument tells
 * the callback whether to replace the list (1) or append to it (0).
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.R;
import com.lc.ss.adapter.MealAreaAdapter;
import com.lc.ss.adapter.MealAreaTopAdapter;
import com.lc.ss.conn.GetCombo;
import com.lc.ss.conn.GetComboList;
import com.lc.ss.widget.HorizontalListView;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SetMealAreaActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private HorizontalListView meal_h_listview;
    private PullToRefreshListView meal_listview;
    private MealAreaTopAdapter topAdapter;
    private MealAreaAdapter adapter;
    private List<GetCombo.Combo> topList  = new ArrayList<>();
    private LinearLayout no_data_layout;
    private TextView meal_sale_tv,meal_ecaluate_tv,meal_jiage_tv;
    private ImageView meal_jiage_icon_s,meal_jiage_icon_x;
    private LinearLayout meal_jiage_layout;
    /**
     * Direction flag for the price sort: while true, the next price tap selects order "1"; while
     * false, it selects "2". The sales and rating buttons set it back to true.
     */
    private boolean isXia= true;
    /**
     * Page last requested for the current category and sort. Every reload resets it to 1 and each
     * scroll-to-end raises it by one.
     */
    private int page = 1;//套餐页数
    private String tid = "";//套餐id
    /**
     * Sort code sent with every list request: "4" from the sales button (also the starting value),
     * "3" from the rating button, and "1" or "2" from the price button.
     */
    private String order = "4";//排序方式

    private List<GetComboList.ComboList> list = new ArrayList<>();
    /**
     * Latest list response. Its allpage is the upper bound checked before asking for another page;
     * it stays null until the first response arrives.
     */
    private GetComboList.ComboListInfo info;

    /**
     * The one request reused for every list load. Callers change its tid, page and order fields in
     * place rather than building a new request, so these fields always hold the last request's
     * parameters.
     */
    private GetComboList getComboList = new GetComboList("","",1,new AsyCallBack<GetComboList.ComboListInfo>(){
        @Override
        public void onSuccess(String toast, int what, GetComboList.ComboListInfo infos) throws Exception {
            super.onSuccess(toast, what, infos);
            info = infos;
            // what == 1 marks a fresh load (category change, pull-down or sort change), so old
            // rows are dropped. Any other value appends the new page under the rows already shown.
            if (what == 1){
                list.clear();
            }
            list.addAll(infos.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed load-more steps page back, so the next scroll asks for the same page again.
            if (what == 0 && page > 1) {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Both refresh indicators are closed whichever gesture started the load. The
            // empty-data view then replaces the list when no rows remain, for example after a
            // category with no combos.
            super.onEnd(toast, what);
            setLastUpdateTime();
            meal_listview.onPullUpRefreshComplete();
            meal_listview.onPullDownRefreshComplete();
            if(list.size() > 0){
                no_data_layout.setVisibility(View.GONE);
                meal_listview.setVisibility(View.VISIBLE);
            }else{
                no_data_layout.setVisibility(View.VISIBLE);
                meal_listview.setVisibility(View.GONE);
            }
        }
    });
    /**
     * Pattern month-day hour:minute, used for the "last updated" label under the pull header.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatDateTime(long time) {
        // A zero timestamp gives an empty label. The only caller passes the current time, so that
        // branch is not reached here.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        meal_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_meal_area);
        initView();
        initData();
    }

    private void initData() {
        // Categories are appended to topList without clearing it; this request is made only once
        // per screen, from onCreate.
        new GetCombo(new AsyCallBack<GetCombo.ComboInfo>(){
            @Override
            public void onSuccess(String toast, int what, GetCombo.ComboInfo comboInfo) throws Exception {
                super.onSuccess(toast, what, comboInfo);
                topList.addAll(comboInfo.list);
                topAdapter.notifyDataSetChanged();
                // With no categories there is no tid, so no combo list request is made.
                if (topList.size() > 0){
                    // The first category becomes the active one: tid is kept for later reloads and
                    // copied into the shared request, together with page 1 and the current sort.
                    tid = topList.get(0).id;
                    getComboList.tid = topList.get(0).id;
                    getComboList.page = 1;
                    getComboList.order = order;
                    getComboList.execute(SetMealAreaActivity.this);
                }
            }
        }  ).execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("套餐专区");
        meal_h_listview = (HorizontalListView) findViewById(R.id.meal_h_listview);
        topAdapter = new MealAreaTopAdapter(this,topList);
        meal_h_listview.setAdapter(topAdapter);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        meal_sale_tv = (TextView) findViewById(R.id.meal_sale_tv);
        meal_sale_tv.setOnClickListener(this);
        meal_ecaluate_tv = (TextView) findViewById(R.id.meal_ecaluate_tv);
        meal_ecaluate_tv.setOnClickListener(this);
        meal_jiage_tv = (TextView) findViewById(R.id.meal_jiage_tv);
        meal_jiage_layout = (LinearLayout) findViewById(R.id.meal_jiage_layout);
        meal_jiage_layout.setOnClickListener(this);
        meal_jiage_icon_s = (ImageView) findViewById(R.id.meal_jiage_icon_s);//上箭头
        meal_jiage_icon_x = (ImageView) findViewById(R.id.meal_jiage_icon_x);

        meal_listview = (PullToRefreshListView) findViewById(R.id.meal_listview);
        // The pull-up gesture is turned off. More pages are loaded when the list is scrolled to
        // its end, which still arrives through onPullUpToRefresh.
        meal_listview.setPullLoadEnabled(false);
        meal_listview.setScrollLoadEnabled(true);
        // Removes the divider lines between rows.
        meal_listview.getRefreshableView().setDivider(null);
        adapter = new MealAreaAdapter(this,list);
        meal_listview.getRefreshableView().setAdapter(adapter);

        meal_h_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Exactly one category ends up checked, the tapped position; all others are
                // cleared so the adapter highlights a single item.
                for (int i = 0; i < topList.size(); i++){
                    if (i == arg2){
                        topList.get(i).isCheck = true;
                    }else{
                        topList.get(i).isCheck = false;
                    }
                }
                topAdapter.notifyDataSetChanged();
                // Switching category keeps the current sort but restarts at page 1 and replaces
                // the list (what 1).
                page = 1;
                tid = topList.get(arg2).id;
                getComboList.tid = tid;
                getComboList.page = page;
                getComboList.order = order;
                getComboList.execute(SetMealAreaActivity.this,false,1);
            }
        });
        meal_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 of the current category and sort, replacing the rows.
                page = 1;
                getComboList.tid = tid;
                getComboList.order = order;
                getComboList.page = page;
                getComboList.execute(SetMealAreaActivity.this,false,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // page is raised before the bound check. For example, with allpage 3 and page 3 it
                // becomes 4 and fails the check, so the no-more-data toast appears. Before any
                // response info is null, which takes the same branch.
                page ++;
                if(info != null && page <= info.allpage) {
                    getComboList.tid = tid;
                    getComboList.order = order;
                    getComboList.page = page;
                    // what 0 appends the page. If it fails, onFail lowers page again.
                    getComboList.execute(SetMealAreaActivity.this,false,0);

                }else {
                    Toast.makeText(SetMealAreaActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    // No request is sent on this branch, so onEnd will not run; the indicators
                    // must be closed here instead.
                    meal_listview.onPullUpRefreshComplete();
                    meal_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.meal_sale_tv:
                // Every sort button first greys all three labels, then colours only its own.
                clearColor();
                // Resetting isXia and both arrow images means the next price tap starts again from
                // its first branch (order "1").
                isXia = true;
                meal_jiage_icon_s.setImageResource(R.mipmap.jiage_xiangshang1);
                meal_jiage_icon_x.setImageResource(R.mipmap.jiage_xiangxia);
                meal_sale_tv.setTextColor(getResources().getColor(R.color.main_color));
                // A sort change always reloads from page 1 of the current category and replaces
                // the list.
                page = 1;
                order = "4";
                getComboList.tid = tid;
                getComboList.order = order;
                getComboList.page = page;
                getComboList.execute(SetMealAreaActivity.this,false,1);
                break;
            case R.id.meal_ecaluate_tv:
                clearColor();
                isXia = true;
                meal_jiage_icon_s.setImageResource(R.mipmap.jiage_xiangshang1);
                meal_jiage_icon_x.setImageResource(R.mipmap.jiage_xiangxia);
                meal_ecaluate_tv.setTextColor(getResources().getColor(R.color.main_color));
                page = 1;
                order = "3";
                getComboList.tid = tid;
                getComboList.order = order;
                getComboList.page = page;
                getComboList.execute(SetMealAreaActivity.this,false,1);
                break;
            case R.id.meal_jiage_layout:
                clearColor();
                meal_jiage_tv.setTextColor(getResources().getColor(R.color.main_color));
                // Price taps alternate between the two branches: the first tap sends order "1",
                // the second "2", the third "1" again.
                if (isXia){//升序
                    meal_jiage_icon_s.setImageResource(R.mipmap.jiage_xiangshang);
                    meal_jiage_icon_x.setImageResource(R.mipmap.jiage_xiangxia);
                    isXia = false;
                    order = "1";
                }else{
                    meal_jiage_icon_s.setImageResource(R.mipmap.jiage_xiangshang1);
                    meal_jiage_icon_x.setImageResource(R.mipmap.jiage_xiangxia1);
                    isXia = true;
                    order = "2";
                }
                page = 1;
                getComboList.tid = tid;
                getComboList.order = order;
                getComboList.page = page;
                getComboList.execute(SetMealAreaActivity.this,false,1);
                break;
        }
    }

    /**
     * Resets all three sort labels to the default grey so only the label coloured afterwards
     * stands out.
     */
    private void clearColor(){
        meal_sale_tv.setTextColor(getResources().getColor(R.color.gray_333));
        meal_jiage_tv.setTextColor(getResources().getColor(R.color.gray_333));
        meal_ecaluate_tv.setTextColor(getResources().getColor(R.color.gray_333));
    }

}
