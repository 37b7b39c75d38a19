/*
 * Shows a paged feed of posts with like and unlike actions. GetPostList is one reused request
 * whose uid and page are set before each execute. Its callback replaces the list for what 1
 * (pull-down or refreshf) or appends for what 0 (load more), renumbers every post's position, and
 * steps page back when a load-more fails. Liking goes through the static find hook: zan and
 * zanCancle send GetThumbPost or GetDeleThumb for a post id, and on success they update the post
 * at index po in place. The hook is set in onCreateView and cleared in onDestroy.
 */
package com.lc.ss.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.PostActivity;
import com.lc.ss.adapter.FindAdapter;
import com.lc.ss.conn.GetDeleThumb;
import com.lc.ss.conn.GetPostList;
import com.lc.ss.conn.GetThumbPost;
import com.lc.ss.model.Post;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends AppV4Fragment implements View.OnClickListener {
    private View view;

    private LinearLayout left_layout;
    private TextView title_bar_text;
    private LinearLayout right_layout;
    private TextView right_text;
    private LinearLayout no_data_layout;

    private XRecyclerView find_listview;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private GetPostList.PostListInfo info;
    private List<Post> list = new ArrayList<>();
    private FindAdapter adapter;
    /**
     * The constructor values are replaced by the uid and page set at each call site.
     */
    private GetPostList getPostList = new GetPostList("", 1, new AsyCallBack<GetPostList.PostListInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetPostList.PostListInfo r) throws Exception {
            super.onSuccess(toast, what, r);
            // Kept so that onLoadMore can stop once page passes allpage.
            info = r;
            if (what == 1) {
                list.clear();
            }
            list.addAll(r.list);
            // Each post's position is renumbered to its index in list after every merge. zan and
            // zanCancle use po as an index into list, so positions must follow list order. With 10
            // posts loaded and 10 more appended, the new ones get 10 to 19.
            for (int i=0;i<list.size();i++) {
                list.get(i).position = i;
            }
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed load-more (what 0 past page 1) steps back, so the next try asks for it again.
            if (what == 0 && page > 1) {
                page--;
            }
        }
        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Both indicators are stopped whichever kind of load ended, and the empty layout shows
            // whenever the merged list is empty.
            find_listview.refreshComplete();
            find_listview.loadMoreComplete();
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                find_listview.setVisibility(View.VISIBLE);
            } else {
                find_listview.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        initView();

        // The first page loads as soon as the view exists, using the stored UID.
        getPostList.uid = BaseApplication.BasePreferences.readUID();
        getPostList.page = page;
        getPostList.execute(getActivity());
        find = new Find() {
            @Override
            public void zan(String id, int po) {
                zanFind(id, po);
            }
            @Override
            public void zanCancle(String id, int po) {
                zanFindCancle(id, po);
            }
            @Override
            public void refreshf() {
                refresh();
            }
        };
        return view;
    }

    /**
     * po is fixed when the request is sent and is read again on success as an index into list.
     */
    private void zanFind(String id, final int po) {
        new GetThumbPost(BaseApplication.BasePreferences.readUID(), id, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);
                // The post is marked "1" and its praise count rises by one, which updates the row
                // without reloading the feed.
                list.get(po).state = "1";
                list.get(po).praise++;
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onEnd(String toast, int what) throws Exception {
                super.onEnd(toast, what);
                // The toast text from the response is shown when the request ends.
                UtilToast.show(toast);
            }
        }).execute(getActivity());
    }

    private void zanFindCancle(String id, final int po) {
        new GetDeleThumb(BaseApplication.BasePreferences.readUID(), id, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);
                // This reverses a like: state goes to "0" and praise drops by one, so 5 becomes 4.
                list.get(po).state = "0";
                list.get(po).praise--;
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onEnd(String toast, int what) throws Exception {
                super.onEnd(toast, what);
                UtilToast.show(toast);
            }
        }).execute(getActivity());
    }

    private void initView() {
        left_layout = (LinearLayout) view.findViewById(R.id.left_layout);
        left_layout.setVisibility(View.GONE);
        title_bar_text = (TextView) view.findViewById(R.id.title_bar_text);
        title_bar_text.setText(R.string.find);
        right_layout = (LinearLayout) view.findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        right_text = (TextView) view.findViewById(R.id.right_text);
        right_text.setText(R.string.fabu);

        no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);

        find_listview = (XRecyclerView) view.findViewById(R.id.find_listview);
        layoutManager = new LinearLayoutManager(getActivity());
        find_listview.setLayoutManager(layoutManager);
        // The adapter shares list, so every change to it here only needs notifyDataSetChanged.
        adapter = new FindAdapter(getActivity(), list);
        find_listview.setAdapter(adapter);
        find_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        find_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        find_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Loading more is switched back on before each pull-down reload.
                find_listview.setLoadingMoreEnabled(true);
                refresh();
            }
            @Override
            public void onLoadMore() {
                // With allpage 2 and page 2, page becomes 3 and fails 3 <= 2, so the toast shows
                // and both indicators are stopped, since no request runs.
                page++;
                if (info != null && page <= info.allpage) {
                    getPostList.uid = BaseApplication.BasePreferences.readUID();
                    getPostList.page = page;
                    getPostList.execute(getActivity(), false, 0);
                } else {
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    find_listview.refreshComplete();
                    find_listview.loadMoreComplete();
                }
            }
        });
    }

    private void refresh() {
        // Unlike load-more, refresh resets page itself, so refreshf from other code starts at page
        // 1; what 1 then makes the callback replace the list.
        page = 1;
        getPostList.uid = BaseApplication.BasePreferences.readUID();
        getPostList.page = page;
        getPostList.execute(getActivity(), false, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_layout) {
            // When readUID returns an empty string, the login screen opens instead of the post
            // screen.
            if (BaseApplication.BasePreferences.readUID().equals("")) {
                startVerifyActivity(LoginActivity.class);
            } else {
                startVerifyActivity(PostActivity.class);
            }
        }
    }

    @Override
    protected int layoutId() {
        // The layout is inflated directly in onCreateView rather than through this id.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static hook stops it from referencing this destroyed fragment, so later
        // callers find it null.
        find = null;
    }

    /**
     * Set in onCreateView and cleared in onDestroy. The po passed to zan and zanCancle must be the
     * post's index in list.
     */
    public static Find find;
    public interface Find {
        void zan(String id, int po);
        void zanCancle(String id, int po);
        void refreshf();
    }
}
