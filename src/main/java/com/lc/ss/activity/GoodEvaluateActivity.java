/*
 * Shows all reviews for one goods item, whose id arrives as the "id" intent extra, in a
 * pull-to-refresh list with paged loading. A single GetRateList request kept in a field has gid,
 * hasimg and page set again before every execute. Its callback stores the reply in info and
 * appends to list, clearing it on type 1. In onEnd it stamps the last-update label and ends both
 * pull states. Pull-down restarts at page 1; pull-up advances page and fetches only while page
 * stays within info.allpage.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.R;
import com.lc.ss.adapter.GoodEvaluateAdapter;
import com.lc.ss.conn.GetRateList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private PullToRefreshListView evaluate_listview;
    private GoodEvaluateAdapter adapter;
    private int page = 1;
    private GetRateList.RateListInfo info;
    private List<GetRateList.Comment> list = new ArrayList<>();
    /**
     * Built with empty gid, empty hasimg and page 1; every execute call below sets gid, hasimg and
     * page first.
     */
    private GetRateList getRateList = new GetRateList("", "", 1, new AsyCallBack<GetRateList.RateListInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetRateList.RateListInfo rateListInfo) throws Exception {
            super.onSuccess(toast, type, rateListInfo);
            info = rateListInfo;
            if (type == 1) {
                list.clear();
            }
            list.addAll(rateListInfo.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more steps page back, so the next pull-up asks for the same page again.
            if (type == 0 && page > 1) {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            setLastUpdateTime();
            evaluate_listview.onPullUpRefreshComplete();
            evaluate_listview.onPullDownRefreshComplete();

        }
    });

    /**
     * Formats as two-digit month, day, hour and minute with no year, using the default locale and
     * time zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; the only caller passes the current clock, so that
        // branch is not reached from here.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        evaluate_listview.setLastUpdatedLabel(text);
    }
    /**
     * Goods id from the intent; it replaces the empty default in onCreate before the first request
     * and is copied into gid on every fetch.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_evaluate);
        id = getIntent().getStringExtra("id");
        initView();
        getRateList.gid = id;
        getRateList.hasimg = "";
        getRateList.page = page;
        getRateList.execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("全部评价");
        evaluate_listview = (PullToRefreshListView) findViewById(R.id.evaluate_listview);
        evaluate_listview.setPullLoadEnabled(false); //是否可以上拉刷新
        evaluate_listview.setScrollLoadEnabled(true);
        evaluate_listview.getRefreshableView().setDivider(null);
        adapter = new GoodEvaluateAdapter(this, list);
        evaluate_listview.getRefreshableView().setAdapter(adapter);
        evaluate_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Type 1 makes onSuccess clear the list before page 1 is added again.
                page = 1;
                getRateList.gid = id;
                getRateList.hasimg = "";
                getRateList.page = page;
                getRateList.execute(GoodEvaluateActivity.this, false, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the bound check. Example: with allpage 2 and page 1 it
                // becomes 2 and passes 2 <= 2; at page 2 it becomes 3 and fails, and the
                // no-more-data toast ends the pull instead of a request.
                page++;
                if (info != null && page <= info.allpage) {
                    getRateList.gid = id;
                    getRateList.hasimg = "";
                    getRateList.page = page;
                    getRateList.execute(GoodEvaluateActivity.this, false, 0);
                } else {
                    Toast.makeText(GoodEvaluateActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    evaluate_listview.onPullUpRefreshComplete();
                    evaluate_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
