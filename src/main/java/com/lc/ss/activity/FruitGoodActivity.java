/*
 * Shows fruit goods in a two-column grid with pull-to-refresh and paged load-more, driven by one
 * reusable GetFruitGoods request held in a field. Each fetch sets the request's page before
 * execute. The shared callback appends results, clearing them first when the call was made with
 * type 1 (refresh), and keeps the latest info for its page count. In onEnd it swaps between the
 * empty view and the grid and stops both spinners. `page` tracks the last page requested and is
 * read by both loading callbacks.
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
import com.lc.ss.adapter.TYGoodAdapter;
import com.lc.ss.conn.GetFruitGoods;
import com.lc.ss.model.TYGood;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class FruitGoodActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private LinearLayout no_data_layout;
    private XRecyclerView ty_xrecyclerView;
    private GridLayoutManager gridLayoutManager;
    private TYGoodAdapter adapter;
    private List<TYGood> list = new ArrayList<>();
    private int page = 1;
    /**
     * Last response received; onLoadMore reads allpage from it and does not page while it is still
     * null.
     */
    private GetFruitGoods.FruitGoodInfo info;
    /**
     * The callback touches adapter, list and views, so it must not fire before initView has run;
     * onCreate issues the first request only after initView.
     */
    private GetFruitGoods getFruitGoods = new GetFruitGoods(1, new AsyCallBack<GetFruitGoods.FruitGoodInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetFruitGoods.FruitGoodInfo info) throws Exception {
            super.onSuccess(toast, type, o, info);
            FruitGoodActivity.this.info=info;
            if (type==1){
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more (type 0 past page 1) steps page back, so the next try asks for it again.
            if (type==0&&page>1){
                page--;
            }
        }
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            if (list.size()>0){
                no_data_layout.setVisibility(View.GONE);
                ty_xrecyclerView.setVisibility(View.VISIBLE);
            }else{
                no_data_layout.setVisibility(View.VISIBLE);
                ty_xrecyclerView.setVisibility(View.GONE);
            }
            ty_xrecyclerView.refreshComplete();
            ty_xrecyclerView.loadMoreComplete();
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ty_good_list);
        initView();
        // The first load asks for page 1 through the plain execute(this); the list is still empty,
        // so nothing needs clearing.
        getFruitGoods.page=page;
        getFruitGoods.execute(this);
    }

    private void initView(){
        left_layout= (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text= (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("鲜果服务");
        no_data_layout= (LinearLayout) findViewById(R.id.no_data_layout);
        ty_xrecyclerView= (XRecyclerView) findViewById(R.id.ty_xrecyclerView);
        gridLayoutManager=new GridLayoutManager(this,2);
        adapter=new TYGoodAdapter(this,list);
        ty_xrecyclerView.setLayoutManager(gridLayoutManager);
        ty_xrecyclerView.setAdapter(adapter);
        ty_xrecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        ty_xrecyclerView.setLoadingMoreProgressStyle(7);
        ty_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, re-enables load-more and passes type 1, so onSuccess
                // replaces the list instead of appending to it.
                page = 1;
                ty_xrecyclerView.setLoadingMoreEnabled(true);
                getFruitGoods.page=page;
                getFruitGoods.execute(FruitGoodActivity.this,false,1);
            }
            @Override
            public void onLoadMore() {
                // Example with allpage 3: from page 1 a load-more asks for page 2 and page becomes
                // 2, and the next one asks for 3; at page 3 the test fails and only the spinners
                // are stopped.
                if (info != null && page < info.allpage) {
                    getFruitGoods.page=page+1;
                    getFruitGoods.execute(FruitGoodActivity.this,false);
                    page++;
                } else {
                    ty_xrecyclerView.refreshComplete();
                    ty_xrecyclerView.loadMoreComplete();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
