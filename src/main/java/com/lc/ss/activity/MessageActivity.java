/*
 * Shows the signed-in user's messages in a paged pull-to-refresh list. One reusable GetMessage
 * request serves the first load, refresh and load-more alike. Its callback fills the list the
 * adapter displays and remembers the server's page count. When each request ends, the callback
 * switches between the list and an empty-state layout. The page field and the request's page
 * parameter are set together before every execute call.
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
import com.lc.ss.adapter.MessageAdapter;
import com.lc.ss.conn.GetMessage;
import com.lc.ss.model.MessageList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.message_listView)
    private XRecyclerView message_listView;
    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;

    /**
     * Last successful response. onLoadMore reads its total_page to decide whether another page
     * exists; while it is still null, no further page is requested.
     */
    private GetMessage.Info infos;
    /**
     * The adapter holds this list by reference, so results are added and cleared in place rather
     * than replacing the list, and notifyDataSetChanged follows each change.
     */
    private List<MessageList> list = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        // initView runs before getData because the request callback uses the adapter and list
        // views it sets up.
        initView();
        getData();
    }


    private GetMessage getMessage = new GetMessage("", 1, new AsyCallBack<GetMessage.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetMessage.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            infos = info;
            // A what of 0 marks a refresh, so the old rows are dropped before the first page is
            // added; a load-more (what 1) appends instead.
            if (what == 0)
                list.clear();
            list.addAll(info.list);
            messageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            if (what == 0) {
                list.clear();
            } else {
                // Rolls back the increment made in onLoadMore, so a failed request for page 3
                // leaves page at 2 and the next pull asks for page 3 again.
                page--;
            }
            messageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                message_listView.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                message_listView.setVisibility(View.GONE);
            }
            // Both spinners are stopped because this callback serves refresh and load-more alike,
            // and either one may be running.
            message_listView.refreshComplete();
            message_listView.loadMoreComplete();
        }
    });
    /**
     * Current page, starting at 1. onRefresh resets it, onLoadMore advances it and onFail steps it
     * back.
     */
    private int page = 1;

    private void getData() {
        getMessage.uid = BaseApplication.BasePreferences.readUID();
        getMessage.page = page;
        getMessage.execute(context);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("消息中心");

        layoutManager = new LinearLayoutManager(this);
        message_listView.setLayoutManager(layoutManager);
        // progress indicator styles for pull-to-refresh and load-more
        message_listView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        message_listView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        message_listView.setHasFixedSize(true);
        messageAdapter = new MessageAdapter(context, list);
        message_listView.setAdapter(messageAdapter);
        message_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1, so load-more is turned back on.
                message_listView.setLoadingMoreEnabled(true);
                page = 1;
                getMessage.page = page;
                getMessage.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                Log.e("page值", "" + page);
                // With total_page 3, for example, pages 1 and 2 request the next page, while at
                // page 3 only the toast is shown and the spinners are stopped without a request.
                if (infos != null && page < infos.total_page) {
                    page += 1;
                    getMessage.page = page;
                    getMessage.execute(context, false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    message_listView.refreshComplete();
                    message_listView.loadMoreComplete();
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
        }
    }
}
