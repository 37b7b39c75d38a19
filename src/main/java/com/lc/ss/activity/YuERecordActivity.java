/*
 * Lists the signed-in user's balance records in a paged pull-to-refresh list. One GetYuERecord
 * request object is reused for every call. onCreate runs the first load, pull-to-refresh sends
 * page 1 with what 0, and load-more sends the next page with what 1. The shared callback uses what
 * to replace or append rows in the list the adapter reads. It also keeps the last response in
 * infos for its page count, and in onEnd switches between the list and the empty view.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.YuERecordAdapter;
import com.lc.ss.conn.GetYuERecord;
import com.lc.ss.model.YuEList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class YuERecordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.yue_listView)
    private XRecyclerView yue_listView;
    private LinearLayoutManager layoutManager;
    private YuERecordAdapter adapter;
    private List<YuEList> list = new ArrayList<>();
    private GetYuERecord.Info infos;
    /**
     * The 1-based number of the last page requested. Load-more increments it before sending, and a
     * failed load-more decrements it.
     */
    private int page = 1;
    /**
     * Built once in the field initializer with an empty uid. getData fills in the stored uid and
     * the current page before the first load.
     */
    private GetYuERecord getYuERecord = new GetYuERecord("", this.page, new AsyCallBack<GetYuERecord.Info>() {

        @Override
        public void onSuccess(String toast, int what, GetYuERecord.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            infos = info;
            if (what == 0) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed refresh empties the list, while a failed load-more keeps the rows already
            // loaded and steps the page field back, so the next load-more asks for the same page
            // again.
            if (what == 0) {
                list.clear();
            } else {
                YuERecordActivity.this.page--;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                yue_listView.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                yue_listView.setVisibility(View.GONE);
            }
            yue_listView.refreshComplete();
            yue_listView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yue_record);
        initView();
        getData();
    }

    private void getData() {
        getYuERecord.uid = BaseApplication.BasePreferences.readUID();
        getYuERecord.page = page;
        getYuERecord.execute(context);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("余额记录");

        layoutManager = new LinearLayoutManager(YuERecordActivity.this);
        yue_listView.setLayoutManager(layoutManager);
        yue_listView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        yue_listView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        yue_listView.setHasFixedSize(true);

        adapter = new YuERecordAdapter(context, list);
        yue_listView.setAdapter(adapter);

        yue_listView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Re-enables load-more and restarts from page 1. Both the field and the request's
                // own page are reset, because the request keeps a separate copy.
                yue_listView.setLoadingMoreEnabled(true);
                page = 1;
                getYuERecord.page = 1;
                getYuERecord.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                Log.e("page值", page + "");
                // Asks for more only after a response has supplied total_page and pages remain.
                // With total_page 3 and page 2, page becomes 3 and is requested; at page 3 the
                // toast shows instead. Both indicators are stopped here because no request is
                // sent.
                if (null != infos && page < infos.total_page) {
                    getYuERecord.page = ++page;
                    getYuERecord.execute(context, false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    yue_listView.refreshComplete();
                    yue_listView.loadMoreComplete();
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
