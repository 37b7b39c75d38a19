/*
 * Shows new goods in a two-column grid with pull-to-refresh and paging. One GetNewGoods request
 * object is reused, and its callback stores the response for the page limit, then either replaces
 * or appends to the list. Its onEnd stops both spinners and toggles the empty view. The type
 * convention is the reverse of the order list: 1 replaces the list and 0 appends.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.R;
import com.lc.ss.adapter.NewGoodAdapter;
import com.lc.ss.conn.GetNewGoods;
import com.lc.ss.model.NewGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class NewGoodActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView new_good_gridview;
    private NewGoodAdapter adapter;
    private View headerView;
    private GridLayoutManager gridLayoutManager;

    private LinearLayout no_data_layout;
    private LinearLayout left_layout;
    private TextView title_bar_text;

    private GetNewGoods.NewGoodInfo info;

    private List<NewGood> list = new ArrayList<>();
    private int page = 1;

    /**
     * The field initializer runs before onCreate, with page still 1; onCreate and the loading
     * listener set the request's page again before each execute.
     */
    private GetNewGoods getNewGoods = new GetNewGoods(page, new AsyCallBack<GetNewGoods.NewGoodInfo>() {

        @Override
        public void onSuccess(String toast, int type, GetNewGoods.NewGoodInfo newGoodInfo) throws Exception {
            super.onSuccess(toast, type, newGoodInfo);
            info = newGoodInfo;
            // Type 1, sent by refresh, clears the list before adding; type 0, sent by load-more,
            // appends.
            if (type == 1) {
                list.clear();
            }
            list.addAll(newGoodInfo.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            new_good_gridview.refreshComplete();
            new_good_gridview.loadMoreComplete();
            // Runs the same way for refresh and load-more, so the empty view always follows the
            // current list size.
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                new_good_gridview.setVisibility(View.VISIBLE);
            } else {
                //没有数据的情形
                no_data_layout.setVisibility(View.VISIBLE);
                new_good_gridview.setVisibility(View.GONE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_good);
        initView();
        // The list starts empty, so this first load shows page 1 whether the callback replaces or
        // appends.
        getNewGoods.page = 1;
        getNewGoods.execute(this);
    }


    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("新品推荐");
        no_data_layout= (LinearLayout) findViewById(R.id.no_data_layout);
        new_good_gridview = (XRecyclerView) findViewById(R.id.new_good_girdview);
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(this, 2);

        adapter = new NewGoodAdapter(this, list);
        headerView = LayoutInflater.from(this).inflate(R.layout.new_good_header_layout, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
        new_good_gridview.setLayoutManager(gridLayoutManager);
        new_good_gridview.setAdapter(adapter);

        new_good_gridview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        new_good_gridview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        new_good_gridview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Refresh turns load-more back on and restarts at page 1 with type 1, so the
                // callback replaces the list.
                new_good_gridview.setLoadingMoreEnabled(true);
                getNewGoods.page = page;
                getNewGoods.execute(NewGoodActivity.this, false, 1);
            }

            @Override
            public void onLoadMore() {
                // Example: with allpage 3, page 1 requests page 2 and then page becomes 2. At page
                // 3 nothing is sent and only the spinners are stopped. page is advanced as soon as
                // the request is sent.
                if (info != null && page < info.allpage) {
                    getNewGoods.page = page + 1;
                    getNewGoods.execute(NewGoodActivity.this, false,0);
                    page++;
                } else {
                    new_good_gridview.refreshComplete();
                    new_good_gridview.loadMoreComplete();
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
