/*
 * Lists the signed-in user's browsing history in a pull-to-refresh, load-more list fed page by
 * page by the GetMysee request, and lets the user delete one record or clear them all. onCreate
 * builds the views and then calls getData for page 1. The GetMysee callback merges each page into
 * the shared list, renumbers pos and switches between the list and the empty-state layout. The
 * page counter is shared by getData, the refresh and load-more listeners and the failure handler,
 * and a successful single or bulk delete resets it to 1 and reloads.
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
import com.lc.ss.adapter.LookAdapter;
import com.lc.ss.conn.GetDelsee;
import com.lc.ss.conn.GetMysee;
import com.lc.ss.conn.Getdelallsee;
import com.lc.ss.dialog.DeleteDialog;
import com.lc.ss.dialog.EmptyDialog;
import com.lc.ss.model.CollectList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 */

public class LookActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;   //返回
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;   //标题
    @BoundView(R.id.right_text)
    private TextView right_text;    //清空
    @BoundView(R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.look_listview)
    private XRecyclerView look_listview;
    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;

    /**
     * Last successful page response; onLoadMore reads its total_page and requests nothing more
     * while it is null.
     */
    private GetMysee.Info infos;

    //xrecyclerview布局
    private LinearLayoutManager layoutManager;
    private LookAdapter adapter;   //适配器

    /**
     * Comma-joined gid values built by pinId; the clear button only checks whether it is empty.
     */
    private String idString = "";

    private List<CollectList> list = new ArrayList<>();   //数据集合
    /**
     * The uid and page given here are overwritten before every execute, by getData or by the
     * loading listener.
     */
    private GetMysee getMysee = new GetMysee("",1,new AsyCallBack<GetMysee.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetMysee.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            infos = info;
            // getData and pull-to-refresh pass type 0, so the list is replaced; load-more passes 1
            // and the new page is appended.
            if(type == 0){
                list.clear();
            }
            list.addAll(info.list);
            // Renumbers every item after each merge so pos always equals its list index; e.g.
            // appending a 10-item page to 10 items gives positions 10 to 19.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).pos = i;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if(type == 0){
                list.clear();
            }else {
                // Undoes the increment made in onLoadMore so the next load-more asks for the same
                // page again; e.g. a failed request for page 3 leaves page at 2.
                page--;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after success or failure and shows the empty-state layout instead of the list
            // whenever no items remain.
            if(list.size()>0){
                no_data_layout.setVisibility(View.GONE);
                look_listview.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                look_listview.setVisibility(View.GONE);
            }
            // Both indicators are stopped because this one callback ends refreshes and load-mores
            // alike.
            look_listview.refreshComplete();
            look_listview.loadMoreComplete();
        }
    });
    private int page = 1;
    private GetDelsee getDelsee = new GetDelsee("", "", "", new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The response value "1" marks a successful delete; the list is then reloaded from
            // page 1 so positions and paging start over.
            if(o.equals("1")){
                page = 1;
                getData();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's message is shown whether the delete succeeded or not.
            UtilToast.show(toast);
        }
    });
    private Getdelallsee getdelallsee = new Getdelallsee("", new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Same reload rule as the single delete: on "1" the list restarts at page 1, and the
            // empty layout appears if nothing is left.
            if(o.equals("1")){
                page = 1;
                getData();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_look);
        initView();
        getData();
    }
    private void getData() {
        // Always requests with type 0, so the callback replaces the list rather than appending to
        // it.
        getMysee.uid = BaseApplication.BasePreferences.readUID();
        getMysee.page = page;
        getMysee.execute(context,0);

    }
    private void deleteRecord(String id){
        getDelsee.uid = BaseApplication.BasePreferences.readUID();
        getDelsee.id = id;
        getDelsee.execute(context);
    }

    /*界面加载*/
    private void initView() {
        left_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);

        title_bar_text.setText("浏览记录");
        right_text.setText("清空");

        layoutManager = new LinearLayoutManager(this);
        look_listview.setLayoutManager(layoutManager);

        look_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        look_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        look_listview.setHasFixedSize(true);
        adapter = new LookAdapter(this,list) {
            @Override
            public void onDelete(final int i) {
                // Nothing is sent until the user confirms in the dialog; item i is read from the
                // list at that moment.
                new DeleteDialog(LookActivity.this.context){
                    @Override
                    protected void OnYes() {
                        // Reset to empty for ordinary goods so a flash-sale id left on the shared
                        // getDelsee object by an earlier delete is not resent; only items whose
                        // isseckill is "1" send their seckillgood_id.
                        String seckillgood_id = "";
                        if(list.get(i).isseckill.equals("1")){
                            seckillgood_id = list.get(i).seckillgood_id;
                        }
                        getDelsee.uid =BaseApplication.BasePreferences.readUID();
                        getDelsee.id = list.get(i).gid;
                        getDelsee.seckillgood_id = seckillgood_id;
                        getDelsee.execute(LookActivity.this.context);

                    }
                }.show();
            }
        };
        look_listview.setAdapter(adapter);
        look_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh re-enables load-more, resets both the local counter and the request's
                // page to 1, and asks with type 0 so the old items are replaced.
                look_listview.setLoadingMoreEnabled(true);
                page = 1;
                getMysee.page = 1;
                getMysee.execute(context,false,0);
            }

            @Override
            public void onLoadMore() {
                Log.e("page值",page+"");
                // Loads the next page only once a response has arrived and more pages exist; e.g.
                // with total_page 3, page 2 becomes 3 and is requested, while at page 3 the toast
                // is shown and both indicators are stopped here, since no request will reach
                // onEnd.
                if(infos != null &&  page<infos.total_page){
                    getMysee.page = ++page;
                    getMysee.execute(context,false,1);
                }else {
                    UtilToast.show("暂无更多数据");
                    look_listview.refreshComplete();
                    look_listview.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:   //返回
                finish();
                break;
            case R.id.right_layout : //清空

                // pinId rebuilds idString from the current list, so an empty list means there is
                // nothing to clear.
                pinId();
                if(idString.equals("")){
                    UtilToast.show("亲 你还没有浏览记录");
                }else {

                    final EmptyDialog dialog = new EmptyDialog(context) {
                        @Override
                        protected void onRight() {
                            // The clear-all request carries only the uid; the collected ids are
                            // not sent.
                            getdelallsee.uid = BaseApplication.BasePreferences.readUID();
                            getdelallsee.execute(LookActivity.this.context);
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    dialog.setTitle("是否清空浏览记录");
                    dialog.show();
                }

                break;
        }
    }
    /**
     * Joins every item's gid with commas and drops the trailing comma; e.g. gids 5 and 8 give
     * "5,8", and an empty list gives an empty string.
     */
    private void pinId(){
        String id = "";
        for(int i = 0 ; i < list.size() ; i++){
            id += list.get(i).gid+","; }
        if(!id.equals("")){
            idString = id.substring(0, id.length() - 1);
        }else {
            idString = id;
        }

    }
}
