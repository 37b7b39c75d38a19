/*
 * Shows the user's followed items in a paged pull-to-refresh list, and lets the user delete one
 * entry or clear them all. One GetCollectList request object is reused for every load. Its
 * callback replaces the list when type is 0 and appends to it when type is 1, renumbers each
 * item's pos, and at the end switches between the list and the empty layout. The page field holds
 * the last page requested and is checked against total_page from the latest response before more
 * is loaded. Deleting an entry and the static collect hook both reset page to 1 and reload through
 * getData.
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
import com.lc.ss.adapter.CollectAdapter;
import com.lc.ss.conn.GetCollectList;
import com.lc.ss.conn.GetDelCollect;
import com.lc.ss.conn.GetDestrycoll;
import com.lc.ss.dialog.DeleteDialog;
import com.lc.ss.dialog.EmptyDialog;
import com.lc.ss.model.CollectList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 我的关注
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static hook that other screens call to reload this list from page 1. It is assigned in
     * onCreate after the first load has been sent, and set back to null in onDestroy.
     */
    public static Collect collect;

    public interface Collect {
        void refresh();
    }

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.right_text)
    private TextView right_text;
    @BoundView(R.id.collect_listview)
    private XRecyclerView collect_listview;
    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;

    private LinearLayoutManager layoutManager;

    private CollectAdapter adapter;
    private List<CollectList> list = new ArrayList<>();
    /**
     * Latest response, read by onLoadMore for total_page. It stays null until the first successful
     * load, so loading more before then only shows the no-more-data toast.
     */
    private GetCollectList.Info infos;

    /**
     * Built with an empty uid and page 1. getData and the loading listener overwrite uid and page
     * on this same object before each execute, so every load shares one callback.
     */
    private GetCollectList getCollectList = new GetCollectList("", 1, new AsyCallBack<GetCollectList.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCollectList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            infos = info;
            // Type 0 comes from pull-to-refresh and replaces the list; type 1 comes from load-more
            // and appends the new page after the existing items.
            if(type == 0){
                list.clear();
            }
            list.addAll(info.list);
            // Renumbers every item after the add so pos always equals its list index. For example,
            // 10 items plus an appended page of 10 gives pos 0 to 19.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).pos = i;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed refresh empties the list so old entries are not shown. A failed load-more
            // keeps what is already loaded.
            if(type == 0){
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The visible view is chosen from the list size once the request finishes: an empty
            // list shows no_data_layout and hides the recycler.
            if(list.size() > 0){
                no_data_layout.setVisibility(View.GONE);
                collect_listview.setVisibility(View.VISIBLE);
            }else {
                no_data_layout.setVisibility(View.VISIBLE);
                collect_listview.setVisibility(View.GONE);
            }
            // Both completion calls are made because this callback serves refresh and load-more
            // alike, and whichever indicator is active must stop.
            collect_listview.refreshComplete();
            collect_listview.loadMoreComplete();
        }
    });

    /**
     * One-based page number, kept in step with getCollectList.page before each request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collect);
        initView();
        getData();
        // The hook is assigned after the first load has been sent. Each refresh call starts again
        // from page 1.
        collect = new Collect() {
            @Override
            public void refresh() {
                page = 1;
                getData();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collect = null;
    }

    private void getData() {
        // The uid is read from preferences on every load rather than once when the object is
        // built.
        this.getCollectList.uid = BaseApplication.BasePreferences.readUID();
        this.getCollectList.page = page;
        this.getCollectList.execute(this.context);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        title_bar_text.setText("我的关注");
        right_text.setText("清空");
        layoutManager = new LinearLayoutManager(this);
        collect_listview.setLayoutManager(layoutManager);
        collect_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        collect_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        collect_listview.setHasFixedSize(true);
        // In onDelete, p is an index into list, the same list handed to the adapter.
        this.adapter = new CollectAdapter(this, list) {
            @Override
            public void onDelete(int p) {
                new DeleteDialog(CollectActivity.this.context) {
                    @Override
                    protected void OnYes() {
                        // The id stays empty unless the item is marked isseckill "1". In that case
                        // seckillgood_id is sent along with gid.
                        String id = "";
                        if (CollectActivity.this.list.get(p).isseckill.equals("1")) {
                            id = CollectActivity.this.list.get(p).seckillgood_id;
                        }
                        new GetDelCollect(BaseApplication.BasePreferences.readUID(), CollectActivity.this.list.get(p).gid, id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                super.onSuccess(toast, type, t);
                                // The list is reloaded from page 1 only when the result equals
                                // "1". The toast in onEnd shows the returned message whatever the
                                // result.
                                if (t.equals("1")) {
                                    page = 1;
                                    getData();
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                UtilToast.show(toast);
                            }
                        }).execute(CollectActivity.this.context);
                    }
                }.show();
            }
        };
        collect_listview.setAdapter(adapter);
        collect_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-enables load-more, resets page to 1 and executes with type 0
                // so the callback replaces the list.
                collect_listview.setLoadingMoreEnabled(true);
                page = 1;
                getCollectList.page = 1;
                getCollectList.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                Log.e("page值", page + "");
                // For example, with page 2 and total_page 3, page 3 is requested with type 1. At
                // page 3 the toast is shown instead, and the indicators are stopped here because
                // no request is sent.
                if (infos != null && page < infos.total_page){
                    page++;
                    getCollectList.page = page;
                    getCollectList.execute(context, false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    collect_listview.refreshComplete();
                    collect_listview.loadMoreComplete();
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
            case R.id.right_layout:
                // With an empty list the confirmation dialog is not shown; only a toast appears.
                if (list.size() != 0) {
                    EmptyDialog dialog = new EmptyDialog(context) {
                        @Override
                        protected void onRight() {
                            new GetDestrycoll(BaseApplication.BasePreferences.readUID(), new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object t) throws Exception {
                                    super.onSuccess(toast, type, t);
                                    // After a successful clear, getData reloads using the current
                                    // page value.
                                    if (t.equals("1")) {
                                        getData();
                                    }
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    UtilToast.show(toast);
                                }
                            }).execute(CollectActivity.this.context);
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    dialog.setTitle("是否清空关注");
                    dialog.show();
                } else {
                    UtilToast.show("亲 你还没有关注记录");
                }
                break;
        }
    }
}
