/*
 * Lists goods in a two-column, pull-to-refresh, paged grid whose source depends on the Intent's
 * title. A title equal to the string checked in onCreate uses GetDiscountGood, and any other title
 * uses GetBargainGood; refresh and load-more make the same choice. The two request objects have
 * matching callbacks that write to the same list, page counter and views. Since title is set only
 * once, only one source ever runs per screen. Each success replaces or appends items, and each end
 * switches between the grid and the no-data layout.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.R;
import com.lc.ss.adapter.HGoodListAdapter;
import com.lc.ss.conn.GetBargainGood;
import com.lc.ss.conn.GetDiscountGood;
import com.lc.ss.model.GoodList;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class HGoodListActivity extends BaseActivity implements View.OnClickListener {

    //最上面的返回按钮 
    private LinearLayout left_layout;

    //最上面的标题文本
    private TextView title_bar_text;

    //这是没有数据显示的布局
    private LinearLayout no_data_layout;

    //recylerview列表的引用
    private XRecyclerView good_list_gridview;
    private GridLayoutManager gridLayoutManager;
    private HGoodListAdapter adapter;


    /**
     * 1-based page shared by both sources: refresh sets it to 1, load-more raises it, and a failed
     * load-more lowers it.
     */
    private int page = 1;
    /**
     * Last response from each source. Its allpage bounds load-more, and while it is null no
     * further page is requested.
     */
    private GetBargainGood.BargainGoodInfo bargainInfo;
    private GetDiscountGood.DiscountGoodInfo discountInfo;

    private List<GoodList> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hgood_list);
        // Read before initView, because both the bar text and the source choice depend on it.
        title = getIntent().getStringExtra("title");

        // Must run before either execute, because the callbacks use adapter, good_list_gridview
        // and no_data_layout, which are set in initView.
        initView();

        if (title.equals("折扣专区")) {
            getDiscountGood.page = page;
            getDiscountGood.execute(this);
        } else {
            getBargainGood.page = page;
            getBargainGood.execute(this);
        }


    }

    private void initView() {
        left_layout = findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = findViewById(R.id.title_bar_text);
        title_bar_text.setText(title);
        no_data_layout = findViewById(R.id.no_data_layout);
        good_list_gridview = findViewById(R.id.hgood_list_gridview);
        gridLayoutManager = new GridLayoutManager(this, 2);
        adapter = new HGoodListAdapter(this, list);

        good_list_gridview.setLayoutManager(gridLayoutManager);
        good_list_gridview.setHasFixedSize(true);
        good_list_gridview.setAdapter(adapter);
        good_list_gridview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        good_list_gridview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        good_list_gridview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                good_list_gridview.setLoadingMoreEnabled(true);
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the check. With allpage 2, going to page 2 fetches,
                // while going to page 3 shows the no-more-data toast and only stops the spinners.
                page++;
                if (title.equals("折扣专区")) {
                    if (discountInfo != null && page <= discountInfo.allpage) {
                        getDiscountGood.page = page;
                        // Code 0 keeps onSuccess from clearing, so this page is appended.
                        getDiscountGood.execute(HGoodListActivity.this, false, 0);
                    } else {
                        Toast.makeText(HGoodListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        good_list_gridview.refreshComplete();
                        good_list_gridview.loadMoreComplete();
                    }
                }else {
                    if (bargainInfo != null && page <= bargainInfo.allpage) {
                        getBargainGood.page = page;
                        getBargainGood.execute(HGoodListActivity.this, false, 0);
                    } else {
                        Toast.makeText(HGoodListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        good_list_gridview.refreshComplete();
                        good_list_gridview.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this empty default holds only until the Intent
     * extra replaces it.
     */
    private String title = "";
    /**
     * The callback is fixed at construction; only page is changed before each execute.
     */
    private GetBargainGood getBargainGood = new GetBargainGood(1, new AsyCallBack<GetBargainGood.BargainGoodInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object o, GetBargainGood.BargainGoodInfo info) throws Exception {
            super.onSuccess(toast, code, o, info);
            bargainInfo = info;
            // Code 1 is what refresh passes, so a refresh replaces the list while load-more
            // results are appended.
            if (code == 1) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            super.onFail(toast, code);
            // A failed load-more (code 0 past page 1) steps page back, so the next try asks for it again.
            if (code == 0 && page > 1) {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int code) throws Exception {
            super.onEnd(toast, code);
            // Serves both refresh and load-more, so both spinners are stopped. Which view is shown
            // follows the list size after the update.
            good_list_gridview.refreshComplete();
            good_list_gridview.loadMoreComplete();
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                good_list_gridview.setVisibility(View.VISIBLE);
            } else {
                good_list_gridview.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }
    });

    /**
     * Same callback logic as the bargain source, but it stores the response in discountInfo.
     */
    private GetDiscountGood getDiscountGood = new GetDiscountGood(1, new AsyCallBack<GetDiscountGood.DiscountGoodInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object o, GetDiscountGood.DiscountGoodInfo info) throws Exception {
            super.onSuccess(toast, code, o, info);
            discountInfo = info;
            if (code == 1) {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int code) throws Exception {
            super.onFail(toast, code);
            // A failed load-more (code 0 past page 1) steps page back, so the next try asks for it again.
            if (code == 0 && page > 1) {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int code) throws Exception {
            super.onEnd(toast, code);
            good_list_gridview.refreshComplete();
            good_list_gridview.loadMoreComplete();
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                good_list_gridview.setVisibility(View.VISIBLE);
            } else {
                good_list_gridview.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }
    });

    /**
     * Restarts from page 1 on the source chosen by title, and code 1 makes onSuccess clear the old
     * items first.
     */
    private void refresh() {
        page = 1;
        if (title.equals("折扣专区")) {
            getDiscountGood.page = page;
            getDiscountGood.execute(this, false, 1);
        }else {
            getBargainGood.page = page;
            getBargainGood.execute(this, false, 1);
        }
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
