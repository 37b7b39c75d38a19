/*
 * Shows the reduction-promotion area: a horizontal strip of reduction tiers from GetReduction and,
 * below it, a two-column paged grid of goods for the chosen tier from GetRegoods. On start the
 * tiers load first, and the first tier's id becomes rid for the first goods request. Choosing a
 * tier or pulling to refresh goes through refreshData, which restarts at page 1, and load-more
 * advances page until info.allpage. The rid, page and info fields are state shared by the
 * listeners and the GetRegoods callback.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.R;
import com.lc.ss.adapter.ManJianAdapter;
import com.lc.ss.adapter.ManJianTopAdapter;
import com.lc.ss.conn.GetReduction;
import com.lc.ss.conn.GetRegoods;
import com.lc.ss.model.Regood;
import com.lc.ss.widget.HorizontalListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 满减专区
 */

public class ManJianAreaActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private HorizontalListView man_jian_top_listview;
    private ManJianTopAdapter topAdapter;
    private List<GetReduction.Reduction> topList = new ArrayList<>();

    private XRecyclerView man_jian_gridview;
    private GridLayoutManager gridLayoutManager;
    private ManJianAdapter adapter;
    private LinearLayout no_data_layout;
    private List<Regood> list = new ArrayList<>();
    /**
     * Latest goods response; its allpage bounds load-more, which does nothing while it is null.
     */
    private GetRegoods.RegoodsInfo info;
    private int page = 1;
    private String rid = "";

    /**
     * The rid and page given here are replaced before every execute.
     */
    private GetRegoods getRegoods = new GetRegoods("", 1, new AsyCallBack<GetRegoods.RegoodsInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetRegoods.RegoodsInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            ManJianAreaActivity.this.info = info;
            // Here type 1 comes from refreshData and replaces the list; load-more passes 0 and
            // appends.
            if(type==1){
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are stopped because the same callback ends refreshes and load-mores.
            man_jian_gridview.refreshComplete();
            man_jian_gridview.loadMoreComplete();

            // Shows the empty layout instead of the grid whenever no goods remain after a request.
            if(list.size()>0){
                no_data_layout.setVisibility(View.GONE);
                man_jian_gridview.setVisibility(View.VISIBLE);
            }else{
                no_data_layout.setVisibility(View.VISIBLE);
                man_jian_gridview.setVisibility(View.GONE);
            }

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_jian_area);
        initView();
        initData();
    }

    private void initData() {
        new GetReduction(new AsyCallBack<GetReduction.ReductionInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetReduction.ReductionInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                // Tiers are appended without clearing; this request runs once, from onCreate.
                topList.addAll(info.list);
                topAdapter.notifyDataSetChanged();
                // With no tiers no goods request is made, so the grid stays empty and rid keeps
                // its empty value.
                if(topList.size()>0){
                    rid = topList.get(0).id;
                    getRegoods.rid = rid;
                    getRegoods.page = 1;
                    getRegoods.execute(ManJianAreaActivity.this);
                }
            }
        }).execute(this);

    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("满减专区");
        man_jian_top_listview = (HorizontalListView) findViewById(R.id.man_jian_top_listview);
        topAdapter = new ManJianTopAdapter(this, topList);
        man_jian_top_listview.setAdapter(topAdapter);

        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        man_jian_gridview = (XRecyclerView) findViewById(R.id.man_jian_gridview);
        gridLayoutManager = new GridLayoutManager(this, 2);
        man_jian_gridview.setLayoutManager(gridLayoutManager);
        man_jian_gridview.setHasFixedSize(true);
        adapter = new ManJianAdapter(this, list);
        man_jian_gridview.setAdapter(adapter);
        man_jian_gridview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        man_jian_gridview.setLoadingMoreProgressStyle(7);
        man_jian_gridview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                man_jian_gridview.setLoadingMoreEnabled(true);
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the bound check; e.g. with allpage 2, a load-more at
                // page 2 makes it 3, finds 3 > 2 and only stops the indicators, and page keeps the
                // higher value until refreshData sets it back to 1.
                page++;
                if(info == null || page>info.allpage){
                    man_jian_gridview.refreshComplete();
                    man_jian_gridview.loadMoreComplete();
                    return;
                }
                getRegoods.rid = rid;
                getRegoods.page = page;
                getRegoods.execute(ManJianAreaActivity.this,false,0);
            }
        });
        man_jian_top_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single selection: only the tapped tier is marked checked.
                for(int j=0;j<topList.size();j++){
                    if(j==i){
                        topList.get(j).isCheck = true;
                    }else{
                        topList.get(j).isCheck = false;
                    }
                }
                topAdapter.notifyDataSetChanged();
                // The tapped tier's id becomes rid for this reload and for later refreshes and
                // load-mores.
                rid = topList.get(i).id;
                refreshData();
            }
        });


    }
    private void refreshData(){
        // Restarts at page 1 for the current rid and passes type 1 so the callback clears the old
        // goods first.
        page = 1;
        getRegoods.rid = rid;
        getRegoods.page = page;
        getRegoods.execute(ManJianAreaActivity.this,false,1);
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
