/*
 * Lists all comments on one post with pull-to-refresh and scroll paging, and lets the user post a
 * new comment or reply to an existing one. One reusable GetPostDetail request, whose uid, id and
 * page fields are set before each run, feeds the shared comment list: a refresh replaces it and
 * later pages append to it. A static FindComment callback, installed in onCreate, receives a
 * comment's details and decides whether a reply is allowed, filling the input with an "@name"
 * prefix when it is. Sending strips that prefix and posts either a comment on the post or a reply
 * to the chosen comment, then reloads this list and any other screens that are present.
 */
package com.lc.ss.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.FindDetailAdapter;
import com.lc.ss.conn.GetPostDetail;
import com.lc.ss.conn.PostPostAppraise;
import com.lc.ss.conn.PostReplay;
import com.lc.ss.fragment.FindFragment;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看所有评论
 */
public class FindCommentActivity extends BaseActivity implements View.OnClickListener {
    //标题栏
    private LinearLayout left_layout;
    private TextView title_bar_text;
    //所有评论
    private PullToRefreshListView find_comment_listview;
    //无数据展示
    private LinearLayout no_data_layout;
    //适配器
    private FindDetailAdapter adapter;
    //数据源
    private List<GetPostDetail.PostComment> list = new ArrayList<>();
    //输入评论
    private EditText edit_comment;
    //发送评论
    private LinearLayout send_comment_layout;
    //键盘
    private InputMethodManager inputMethodManager;
    //人物
    private String people = "";//人
    /**
     * name is set only when editName allows a reply and is cleared whenever it refuses, while pjId
     * is stored on every editName call, even a refused one.
     */
    private String name = "";//前面的姓名
    private String id = "";//帖子的id
    private String pjId = "";//返回的id
    /**
     * Post owner uid from the intent; replies are allowed only when it equals the logged-in uid.
     */
    private String uid = "";
    /**
     * Latest response, kept for its allpage count, which stops paging.
     */
    private GetPostDetail.PostDetailInfo info;
    //页数
    private int page = 1;

    /**
     * Built once with empty ids and page 1; onCreate, refresh and pull-up each overwrite uid, id
     * and page before executing it, so those fields always describe the latest request.
     */
    private GetPostDetail getPostDetail = new GetPostDetail("", "", 1, new AsyCallBack<GetPostDetail.PostDetailInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetPostDetail.PostDetailInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            FindCommentActivity.this.info = info;
            // Type 1 marks a fresh first page, so the old comments are dropped before the new ones
            // are added; any other type appends.
            if (type == 1) {
                list.clear();
            }
            list.addAll(info.commentList);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both refresh indicators are closed whichever gesture started the request, and the
            // empty view replaces the list when no comments are held.
            super.onEnd(toast, type);
            setLastUpdateTime();
            find_comment_listview.onPullUpRefreshComplete();
            find_comment_listview.onPullDownRefreshComplete();
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                find_comment_listview.setVisibility(View.VISIBLE);
            } else {
                find_comment_listview.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }
    });

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatDateTime(long time) {
        // Zero yields an empty label; any other value is printed as month-day hour:minute.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        find_comment_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_comment);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, which keeps the comment input
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView runs before the request so the adapter and list view exist when its callbacks
        // arrive.
        initView();
        // The post id and owner uid from the starting intent are read before the first request and
        // before editName can use them.
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        getPostDetail.uid = BaseApplication.BasePreferences.readUID();
        getPostDetail.id = id;
        getPostDetail.page = page;
        getPostDetail.execute(this);
        // Static callback through which a comment's name, id, author and reply state are passed
        // in. It replaces the callback of any earlier instance and is cleared in onDestroy.
        findComment = new FindComment() {
            @Override
            public void editName(String name, String pjId, String authorId, String replyState) {
                FindCommentActivity.this.pjId = pjId;
                // The checks run in order: the post must belong to the current user, the comment
                // must not be the user's own, and replyState must be empty; failing any of them
                // clears name, so a later send becomes a plain comment.
                if (uid.equals(BaseApplication.BasePreferences.readUID())) {//帖子是自己的才可以回复
                    if (BaseApplication.BasePreferences.readUID().equals(authorId)) {
                        FindCommentActivity.this.name = "";
                        UtilToast.show("不可以回复自己哦！");
                    } else {
                        if (!replyState.equals("")) {
                            FindCommentActivity.this.name = "";
                            UtilToast.show("只可以回复一次");
                        } else {
                            FindCommentActivity.this.name = name;
                            // Puts "@name" plus two spaces in the input and moves the cursor to
                            // the end; onClick later recognises and strips this prefix.
                            edit_comment.setText("@" + FindCommentActivity.this.name + "  ");
                            edit_comment.setSelection(edit_comment.getText().length());
                        }
                    }
                } else {//帖子是别的人不可以回复
                    FindCommentActivity.this.name = "";
                    UtilToast.show("不可以回复别人的帖子");
                }
            }
        };
    }

    /*
    初始化界面
     */
    private void initView() {
        //标题栏
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("所有评论");
        //中部
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        send_comment_layout = (LinearLayout) findViewById(R.id.send_comment_layout);
        send_comment_layout.setOnClickListener(this);
        find_comment_listview = (PullToRefreshListView) findViewById(R.id.find_comment_listview);
        find_comment_listview.setPullLoadEnabled(false);//上拉加载不可用
        find_comment_listview.setScrollLoadEnabled(true);//拉到最底自动加载可用
        find_comment_listview.getRefreshableView().setDivider(null);
        adapter = new FindDetailAdapter(this, list);
        find_comment_listview.getRefreshableView().setAdapter(adapter);
        find_comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the check and is not rolled back: with allpage 3, scrolling
                // loads pages 2 and 3, then the next scroll moves page to 4 and only shows the
                // no-more toast.
                page++;
                // info is null until the first response arrives, so paging is refused before then.
                if (info != null && page <= info.allpage) {
                    getPostDetail.uid = BaseApplication.BasePreferences.readUID();
                    getPostDetail.page = page;
                    getPostDetail.id = id;
                    // The last argument 0 makes the success handler append rather than replace.
                    getPostDetail.execute(FindCommentActivity.this, false, 0);
                } else {
                    Toast.makeText(FindCommentActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    find_comment_listview.onPullUpRefreshComplete();
                    find_comment_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.send_comment_layout:
                String content = edit_comment.getText().toString().trim();
                // An empty stored uid means the user is not logged in, so the login screen opens
                // and nothing is sent.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (content.equals("")) {
                        Toast.makeText(this, "请输入您要评论的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // 以"@姓名"开头时为回复，去掉前缀
                        if (!name.equals("") && content.startsWith("@" + name)) {
                            people = name;
                            // Skips the "@" and the name, then trims: with name "Tom", "@Tom
                            // great" becomes "great", while "@Tom" alone becomes empty and is
                            // rejected by the check below.
                            content = content.substring(people.length() + 1, content.length()).trim();
                        } else {
                            people = "";
                        }
                        if (content.equals("")) {
                            Toast.makeText(this, "请输入您要评论的内容", Toast.LENGTH_SHORT).show();
                        } else {
                            inputMethodManager.hideSoftInputFromWindow(edit_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // An empty people sends a new comment on post id; otherwise a reply to
                            // comment pjId is sent.
                            if (people.equals("")) {
                                new PostPostAppraise(BaseApplication.BasePreferences.readUID(), id, content, new AsyCallBack<Object>() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object o) throws Exception {
                                        super.onSuccess(toast, type, o);
                                        // After success the list reloads from page 1 and the input
                                        // is cleared; onEnd shows the server's message.
                                        refresh();
                                        edit_comment.setText("");
                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        super.onEnd(toast, type);
                                        UtilToast.show(toast);
                                    }
                                }).execute(this);
                            } else {
                                new PostReplay(BaseApplication.BasePreferences.readUID(), pjId, content, new AsyCallBack<Object>() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object o) throws Exception {
                                        super.onSuccess(toast, type, o);
                                        refresh();
                                        edit_comment.setText("");
                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        super.onEnd(toast, type);
                                        UtilToast.show(toast);
                                    }
                                }).execute(this);
                            }
                        }
                    }
                }
                break;
        }
    }

    /*
    刷新界面
     */
    private void refresh() {
        // Other screens are refreshed through their static references, each only when it is
        // non-null, before this list reloads from page 1.
        if (FindDetailActivity.findDetail != null) {
            FindDetailActivity.findDetail.refresh();
        }
        if (FindFragment.find != null) {
            FindFragment.find.refreshf();
        }
        page = 1;
        getPostDetail.uid = BaseApplication.BasePreferences.readUID();
        getPostDetail.page = page;
        getPostDetail.id = id;
        // Passes 1 so the success handler replaces the list instead of appending to it.
        getPostDetail.execute(this, false, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        findComment = null;
    }

    //回复评论回调
    public interface FindComment {
        /**
         * name fills the "@" prefix, pjId is the comment id a reply targets, authorId is compared
         * with the logged-in uid, and a non-empty replyState blocks a second reply.
         */
        void editName(String name, String pjId, String authorId, String replyState);
    }

    /**
     * Set in onCreate and cleared in onDestroy. It holds the most recently created instance's
     * callback.
     */
    public static FindCommentActivity.FindComment findComment;
}
