/*
 * Shows a paged two-column grid of hot goods under a title passed in the "title" extra. onCreate
 * reads the title, builds the views, then asks GetHotGoods for page 1; the one GetHotGoods object
 * is reused for every request, with its page field set before each execute. Its callback clears
 * the list on a what 1 result, appends the returned goods, and in onEnd stops both spinners and
 * shows either the grid or the empty layout. Pull-to-refresh resets to page 1, and load-more
 * advances page only while the last response reports more pages.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.R;
import com.lc.ss.adapter.HotSaleAdapter;
import com.lc.ss.conn.GetHotGoods;
import com.lc.ss.model.HotGood;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销
 */
public class HotSaleActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_bar_text;
    private LinearLayout left_layout,no_data_layout;
    private XRecyclerView hot_sale_gridview;
    private int page = 1;
    private List<HotGood> list = new ArrayList<>();
    private HotSaleAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Latest response; onLoadMore reads its allpage to decide whether another page exists, and it
     * stays null until the first success.
     */
    private GetHotGoods.NewHotInfo info;
    private GetHotGoods getHotGoods=new GetHotGoods(1, new AsyCallBack<GetHotGoods.NewHotInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetHotGoods.NewHotInfo newGoodInfo) throws Exception {
            super.onSuccess(toast, what, newGoodInfo);
            info=newGoodInfo;
            // Refresh calls pass what 1, so their result replaces the list instead of being added
            // after the old pages.
            if(what==1){
                list.clear();
            }
            list.addAll(newGoodInfo.list);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed load-more (what 0 past page 1) steps page back, so the next try asks for it again.
            if(what==0&&page>1){
                page--;
            }
        }
        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            hot_sale_gridview.refreshComplete();
            hot_sale_gridview.loadMoreComplete();
            // Runs after success or failure, so an empty list after any request shows the no-data
            // layout instead of the grid.
            if(list.size()>0){
                no_data_layout.setVisibility(View.GONE);
                hot_sale_gridview.setVisibility(View.VISIBLE);
            }else{
                no_data_layout.setVisibility(View.VISIBLE);
                hot_sale_gridview.setVisibility(View.GONE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale);
        // Read before initView, which puts it in the title bar.
        title=getIntent().getStringExtra("title");
        initView();
        getHotGoods.page=1;
        getHotGoods.execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText(title);
        no_data_layout=(LinearLayout)findViewById(R.id.no_data_layout);
        hot_sale_gridview = (XRecyclerView) findViewById(R.id.hot_sale_gridview);
        gridLayoutManager=new GridLayoutManager(this,2);
        adapter = new HotSaleAdapter(this, list);
        hot_sale_gridview.setLayoutManager(gridLayoutManager);
        hot_sale_gridview.setAdapter(adapter);
        hot_sale_gridview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        hot_sale_gridview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        hot_sale_gridview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                // Load-more is enabled again here since a refresh starts paging over from page 1.
                hot_sale_gridview.setLoadingMoreEnabled(true);
                getHotGoods.page = page;
                getHotGoods.execute(HotSaleActivity.this, false,1);
            }
            @Override
            public void onLoadMore() {
                // Example: with page 2 and allpage 3, page 3 is requested and page becomes 3; the
                // next call finds 3 not below 3 and only stops the spinners.
                if (info != null && page < info.allpage) {
                    getHotGoods.page = page + 1;
                    getHotGoods.execute(HotSaleActivity.this, false);
                    ++page;
                } else {
                    hot_sale_gridview.refreshComplete();
                    hot_sale_gridview.loadMoreComplete();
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

    private String title="";
}
