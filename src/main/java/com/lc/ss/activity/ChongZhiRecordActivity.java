/*
 * Shows the user's balance and a paged list of recharge records in an XRecyclerView. One
 * GetBuyPrice request object, built in a field initializer, is reused for every load. getData sets
 * the stored user id and the current page, pull-to-refresh reruns it with type 0 and page 1, and
 * load-more raises page and runs it with type 1. The callbacks replace or append rows and keep the
 * last response for its total page count. onEnd switches between the list and the empty-data
 * layout and stops both loading spinners.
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
import com.lc.ss.adapter.ChongZhiAdapter;
import com.lc.ss.conn.GetBuyPrice;
import com.lc.ss.model.ChongZhiList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiRecordActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    private ChongZhiAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<ChongZhiList> list = new ArrayList<>();

    @BoundView(R.id.yue_listView)
    private XRecyclerView yue_listView;
    @BoundView(R.id.yue_num)
    private TextView yue_num;
    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity的TITLE
        setContentView(R.layout.activity_chongzhi_record);
        initView();
        getData();
    }

    private GetBuyPrice.Info infos;
    /**
     * The callback object exists before onCreate runs, but it touches views and the adapter only
     * when a response arrives, which is after initView.
     */
    private GetBuyPrice getBuyPrice = new GetBuyPrice("", 1, new AsyCallBack<GetBuyPrice.Info>() {
        @Override
        public void onSuccess(String toast, int types, GetBuyPrice.Info info) throws Exception {
            super.onSuccess(toast, types, info);
            // infos holds the latest response, and onLoadMore reads total_page from it.
            infos = info;
            // The balance text is taken from every response, so each refresh or page load updates
            // it.
            yue_num.setText(info.price);
            // Type 0 clears the list first, so a refresh replaces the rows. Type 1 from load-more
            // appends, so page 2 lands below page 1.
            if(types==0){
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onFail(String toast, int types) throws Exception {
            super.onFail(toast, types);
            // A failed refresh drops the old rows, and onEnd then shows the empty layout. A failed
            // load-more keeps what is already there.
            if(types==0){
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onEnd(String toast, int types) throws Exception {
            super.onEnd(toast, types);
            // Visibility is decided after the success or failure handling, from the final list
            // size.
            if(list.size()>0){
                no_data_layout.setVisibility(View.GONE);
                yue_listView.setVisibility(View.VISIBLE);
            }else {
                no_data_layout.setVisibility(View.VISIBLE);
                yue_listView.setVisibility(View.GONE);
            }
            // This callback serves both refresh and load-more, so both complete calls stop
            // whichever spinner is running.
            yue_listView.refreshComplete();
            yue_listView.loadMoreComplete();
        }
    });
    private int page = 1;
    private void getData() {
        // Only getData sets uid. Refresh and load-more reuse the value already on the shared
        // request object.
        getBuyPrice.uid = BaseApplication.BasePreferences.readUID();
        getBuyPrice.page = page;
        getBuyPrice.execute(context);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("充值记录");
        layoutManager = new LinearLayoutManager(this);
        yue_listView.setLayoutManager(layoutManager);
        yue_listView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        yue_listView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        yue_listView.setHasFixedSize(true);
        adapter = new ChongZhiAdapter(context,list);
        yue_listView.setAdapter(adapter);
        yue_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on and restarts paging at page 1.
                yue_listView.setLoadingMoreEnabled(true);       //开启加载功能
                page = 1;
                getBuyPrice.page = 1;
                getBuyPrice.execute(context,false,0);
            }

            @Override
            public void onLoadMore() {
                Log.e("page值",page+"");
                // A null infos means no response has arrived yet. With total_page 3, load-more
                // requests pages 2 and 3, and the next attempt shows the toast instead.
                if(infos!=null&&page<infos.total_page){
                        page += 1;
                        getBuyPrice.page = page;
                        getBuyPrice.execute(context,false,1);
                }
                else
                    {
                    UtilToast.show("暂无更多数据");
                    // No request runs in this branch, so no onEnd will stop the spinners, and they
                    // are completed here instead.
                    yue_listView.refreshComplete();
                    yue_listView.loadMoreComplete();
                    }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:              //返回
                finish();
                break;
        }
    }
}
