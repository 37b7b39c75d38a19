/*
 * Shows the user's prize records as a paged list loaded by one shared GetWinningRecord request.
 * onCreate loads page 1 with the loading hint, and pull-to-refresh reloads page 1 without it;
 * reloads use what 1, which replaces the list. Load-more asks for the next page with what 0, which
 * appends, until page reaches allpage. After that load-more is disabled until the next refresh
 * turns it back on. Both spinners are closed after every request.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.R;
import com.lc.ss.adapter.WinningRecordAdapter;
import com.lc.ss.conn.GetWinningRecord;
import com.lc.ss.model.WinRecordBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 中奖记录
 */
public class WinningRecordActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    private XRecyclerView record_list;


    private WinningRecordAdapter adapter;

    /**
     * Backing list shared with the adapter; it is cleared and filled in place, then the adapter is
     * notified.
     */
    private List<WinRecordBean> list = new ArrayList<>();

    /**
     * Last successful response; null until a load succeeds, which load-more treats as the last
     * page.
     */
    private GetWinningRecord.WinningRecordInfo info;
    /**
     * Highest page requested so far; 1 after each reload.
     */
    private int page = 1;

    private GetWinningRecord getWinningRecord = new GetWinningRecord(1, new AsyCallBack<GetWinningRecord.WinningRecordInfo>()
    {

        @Override
        public void onSuccess(String toast, int what, Object info, GetWinningRecord.WinningRecordInfo information) throws Exception
        {
            super.onSuccess(toast, what, info, information);
            WinningRecordActivity.this.info = information;
            // Reloads (what 1) replace the rows; load-more (what 0) appends to them.
            if (what == 1) {
                list.clear();
            }
            list.addAll(information.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception
        {
            super.onFail(toast, what);
            // A failed load-more steps page back, so the next load-more asks for the same page again.
            if (what == 0) {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception
        {
            super.onEnd(toast, what);
            record_list.refreshComplete();
            record_list.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_record);

        initView();
        refreshData(true, 1);

    }

    /**
     * Copies the current page onto the shared request before executing; hintLoadingRefresh is
     * passed through to execute.
     */
    private void refreshData(boolean hintLoadingRefresh, int what)
    {
        getWinningRecord.page = this.page;
        getWinningRecord.execute(this, hintLoadingRefresh, what);
    }


    private void initView()
    {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("中奖记录");

        record_list = (XRecyclerView) findViewById(R.id.record_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        record_list.setLayoutManager(linearLayoutManager);

        record_list.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        record_list.setLoadingMoreProgressStyle(ProgressStyle.Pacman);

        adapter = new WinningRecordAdapter(this, list);
        record_list.setAdapter(adapter);

        record_list.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                page = 1;
                // Re-enables load-more, which onLoadMore turns off once the last page is reached.
                record_list.setLoadingMoreEnabled(true);
                refreshData(false, 1);
            }

            @Override
            public void onLoadMore()
            {
                // With allpage 2 and page 2, load-more is switched off; with page 1, page 2 is
                // requested and page becomes 2.
                if (info == null || page >= info.allpage) {
                    record_list.setLoadingMoreEnabled(false);
                } else {
                    // page is raised only after execute, so the request carries page + 1 and a
                    // failure can step page back.
                    getWinningRecord.page = page + 1;
                    getWinningRecord.execute(WinningRecordActivity.this, false, 0);
                    page += 1;
                }
            }
        });


    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
