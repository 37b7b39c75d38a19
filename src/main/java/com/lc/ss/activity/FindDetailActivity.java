/*
 * Shows one post in full: the author, text, an embedded web page, the post's images, the users who
 * liked it and its comments. A single GetPostDetail request fills three shared lists and the
 * header views through its callback. The header holding author, images and like avatars sits above
 * the comment ListView, so the three adapters read the same lists the callback refreshes. Liking
 * or unliking sends a request, then reloads both the find list and this post from page 1. A static
 * FindDetail hook lets other screens trigger that same reload while this activity is alive.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.FindDetailAdapter;
import com.lc.ss.adapter.FindDetialBigIconAdapter;
import com.lc.ss.adapter.FindZanAdapter;
import com.lc.ss.conn.GetDeleThumb;
import com.lc.ss.conn.GetPostDetail;
import com.lc.ss.conn.GetThumbPost;
import com.lc.ss.fragment.FindFragment;
import com.lc.ss.widget.HorizontalListView;
import com.lc.ss.widget.MyListView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class FindDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView title_bar_text;
    private LinearLayout find_detail_bottom;
    private TextView find_detail_good_name;
    private TextView fing_detail_comment_count;
    private TextView fing_detail_zan_count;
    private LinearLayout fing_detail_comment_layout;
    private TextView find_detail_zan_count;
    private ImageView find_detail_zan_icon;
    private ListView find_detail_listview;
    private MyListView find_header_listview;
    private TextView shenglue_text;
    private ImageView find_detail_icon;
    private TextView find_detail_name;
    private TextView find_detail_time;
    private TextView find_detail_content;
    private HorizontalListView detail_h_listview;
    private LinearLayout no_pinglun_layout;
    private TextView qing_sofa_text;
    private LinearLayout fing_detail_zan_layout;
    private FindDetailAdapter adapter;
    private View headerView;
    private FindDetialBigIconAdapter bigIconAdapter;
    private FindZanAdapter zanAdapter;
    private WebView find_header_webview;
    private GetPostDetail.PostDetailInfo info;
    /**
     * Static hook, set in onCreate and nulled in onDestroy; callers must check it for null before
     * calling refresh.
     */
    public static FindDetail findDetail;
    /**
     * Post id read from the launching Intent's "id" extra, used by every request here and handed
     * on to the comment screen.
     */
    private String id = "";
    private String gid = "";
    /**
     * Like state copied from the last detail response; "0" means not liked and decides whether a
     * tap likes or unlikes.
     */
    private String isthumb = "";
    /**
     * Poster's uid from the response, passed to the comment screen.
     */
    private String uid = "";
    private int total = 0;
    private int praise = 0;
    private int page = 1;
    private List<GetPostDetail.PostImg> imgList = new ArrayList<>();
    public List<GetPostDetail.ZanIcon> zanIconList = new ArrayList<>();
    private List<GetPostDetail.PostComment> commentList = new ArrayList<>();
    /**
     * The constructor arguments are placeholders: onCreate and refreshData set uid, id and page on
     * this one shared request object before each execute.
     */
    private GetPostDetail getPostDetail = new GetPostDetail("", "", 1, new AsyCallBack<GetPostDetail.PostDetailInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetPostDetail.PostDetailInfo info) throws Exception {
            super.onSuccess(toast, what, info);


            FindDetailActivity.this.info = info;
            // When what is 1 the three lists are emptied first, so a reload replaces the content;
            // any other value appends to what is already there.
            if (what == 1) {
                imgList.clear();
                commentList.clear();
                zanIconList.clear();
            }
            imgList.addAll(info.imgList);
            commentList.addAll(info.commentList);
            zanIconList.addAll(info.zanIconList);

            // The adapters were built around these same list instances, so notifying is enough;
            // reassigning a list would leave an adapter showing the old one.
            bigIconAdapter.notifyDataSetChanged();
            zanAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();

            uid = info.uid;

            // The avatar path is relative to the server root, loaded with a circular crop and
            // R.mipmap.zwt_z as the placeholder image.
            GlideLoader.getInstance().get(context, "http://shop-server.example/" + info.avatar, find_detail_icon, R.mipmap.zwt_z, new CropCircleTransformation(context));
            find_detail_name.setText(info.username);
            find_detail_time.setText("发帖时间 : " + BaseApplication.stampToDateF(info.time));
            find_detail_content.setText(info.content);
            // total and praise are cached from the response and shown as the comment and like
            // counts in the bottom bar.
            total = info.total;
            praise = info.praise;
            fing_detail_comment_count.setText("" + total);
            fing_detail_zan_count.setText("" + praise);
            gid = info.gid;
            // A missing goods name can arrive as null, empty or the literal string "null"; all
            // three hide the label and empty its text, which onClick tests before opening the
            // goods page.
            if (info.gname == null || info.gname.equals("") || info.gname.equals("null")) {
                find_detail_good_name.setText("");
                find_detail_good_name.setVisibility(View.GONE);
            } else {
                find_detail_good_name.setVisibility(View.VISIBLE);
                find_detail_good_name.setText("晒单 : " + info.gname);
            }
            // The ellipsis text appears only beyond six likers: 7 avatars show it, 6 hide it.
            if (zanIconList.size() > 6) {
                shenglue_text.setVisibility(View.VISIBLE);
            } else {
                shenglue_text.setVisibility(View.GONE);
            }
            if (commentList.size() > 0) {
                no_pinglun_layout.setVisibility(View.GONE);
            } else {
                no_pinglun_layout.setVisibility(View.VISIBLE);
            }

            isthumb = info.isthumb;
            // Any isthumb other than "0" counts as liked and gets the highlighted icon.
            if (info.isthumb.equals("0")) {
                find_detail_zan_icon.setImageResource(R.mipmap.faxian_dianzan);
            } else {
                find_detail_zan_icon.setImageResource(R.mipmap.faxian_dianzan_h);
            }
            // The web content path from the response is appended to the interfaces base on the
            // server.
            find_header_webview.loadUrl("http://shop-server.example/index.php/interfaces/" + FindDetailActivity.this.info.web);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        // Views and adapters must exist before the request goes out, because its callback writes
        // straight into them.
        initView();
        id = getIntent().getStringExtra("id");
        // The logged-in uid is sent with the request; the isthumb it returns drives the like
        // toggle.
        getPostDetail.uid = BaseApplication.BasePreferences.readUID();
        getPostDetail.id = id;
        getPostDetail.page = page;
        getPostDetail.execute(this);

        // Assigned after the first request and cleared in onDestroy. Other screens call
        // findDetail.refresh() to reload from page 1.
        findDetail = new FindDetail() {
            @Override
            public void refresh() {
                refreshData();
            }
        };

    }

    /**
     * Resets to page 1 and re-executes the shared request with the arguments false and 1; the
     * callback clears its lists when what is 1. Called after like changes and through the static
     * hook.
     */
    private void refreshData() {
        page = 1;
        getPostDetail.uid = BaseApplication.BasePreferences.readUID();
        getPostDetail.id = id;
        getPostDetail.page = page;
        getPostDetail.execute(this, false, 1);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText(R.string.xiangqing);
        find_detail_bottom = (LinearLayout) findViewById(R.id.find_detail_bottom);
        find_detail_good_name = (TextView) findViewById(R.id.find_detail_good_name);
        find_detail_good_name.setOnClickListener(this);
        fing_detail_comment_count = (TextView) findViewById(R.id.find_detail_comment_count);
        fing_detail_zan_count = (TextView) findViewById(R.id.find_detail_zan_count);
        fing_detail_comment_layout = (LinearLayout) findViewById(R.id.fing_detail_comment_layout);
        fing_detail_comment_layout.setOnClickListener(this);
        fing_detail_zan_layout = (LinearLayout) findViewById(R.id.find_detail_zan_layout);
        fing_detail_zan_layout.setOnClickListener(this);
        find_detail_zan_count = (TextView) findViewById(R.id.find_detail_zan_count);
        find_detail_zan_icon = (ImageView) findViewById(R.id.find_detail_zan_icon);
        find_detail_listview = (ListView) findViewById(R.id.find_detail_listview);
        adapter = new FindDetailAdapter(this, commentList);


        // The header is inflated without a parent and scaled by the screen helper before its
        // children are looked up.
        headerView = LayoutInflater.from(context).inflate(R.layout.find_detail_header_layout, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
        find_header_webview = (WebView) headerView.findViewById(R.id.find_header_webview);
        find_header_listview = (MyListView) headerView.findViewById(R.id.find_header_listview);
        bigIconAdapter = new FindDetialBigIconAdapter(this, imgList);
        find_header_listview.setAdapter(bigIconAdapter);
        shenglue_text = (TextView) headerView.findViewById(R.id.shenglue_text);
        find_detail_icon = (ImageView) headerView.findViewById(R.id.find_detail_icon);
        find_detail_name = (TextView) headerView.findViewById(R.id.find_detail_name);
        find_detail_time = (TextView) headerView.findViewById(R.id.find_detail_time);
        find_detail_content = (TextView) headerView.findViewById(R.id.find_detail_content);
        detail_h_listview = (HorizontalListView) headerView.findViewById(R.id.detail_h_listview);
        zanAdapter = new FindZanAdapter(this, zanIconList);
        detail_h_listview.setAdapter(zanAdapter);
        // The header becomes the list's first row, so comment rows follow it in the ListView's
        // positions.
        find_detail_listview.addHeaderView(headerView);
        find_detail_listview.setAdapter(adapter);
        no_pinglun_layout = (LinearLayout) headerView.findViewById(R.id.no_pinglun_layout);
        qing_sofa_text = (TextView) headerView.findViewById(R.id.qing_sofa_text);
        qing_sofa_text.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.find_detail_good_name:
                // The goods page opens only while a goods name is shown. The detail callback
                // clears the text when there is none.
                if (!find_detail_good_name.getText().toString().trim().equals("")) {
                    startActivity(new Intent(this, GoodDetailActivity.class).putExtra("id", gid).putExtra("type", 1));
                }
                break;
            case R.id.find_detail_zan_layout:
                // An empty stored uid means logged out, so the like button sends the user to login
                // instead.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    // The branch follows isthumb from the latest response, not a local toggle, so
                    // the icon and state change only once refreshData's reply arrives.
                    if (isthumb.equals("0")) {
                        zanFind(id);
                    } else {
                        zanFindCancle(id);
                    }
                }
                break;
            // The bottom comment bar and the empty-comments hint both open the comment screen with
            // the post id and poster uid.
            case R.id.fing_detail_comment_layout:
                startActivity(new Intent(FindDetailActivity.this, FindCommentActivity.class).putExtra("id", id).putExtra("uid", uid));
                break;
            case R.id.qing_sofa_text:
                startActivity(new Intent(FindDetailActivity.this, FindCommentActivity.class).putExtra("id", id).putExtra("uid", uid));
                break;
        }
    }

    /**
     * Likes the post as the current user; on success the find list and this detail both reload,
     * and onEnd toasts the returned message.
     */
    private void zanFind(String pid) {
        GetThumbPost getThumbPost = new GetThumbPost(BaseApplication.BasePreferences.readUID(), pid, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);
                refreshFind();
                refreshData();
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                super.onEnd(toast, what);
                UtilToast.show(toast);
            }
        });
        getThumbPost.execute(this);
    }

    /**
     * Counterpart of zanFind that removes the current user's like, with the same reloads and
     * toast.
     */
    private void zanFindCancle(String pid) {
        GetDeleThumb getdele = new GetDeleThumb(BaseApplication.BasePreferences.readUID(), pid, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);
                refreshFind();
                refreshData();
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                super.onEnd(toast, what);
                UtilToast.show(toast);
            }
        });
        getdele.execute(this);
    }

    /**
     * The find list's hook is static and may be null, hence the check before asking it to reload.
     */
    private void refreshFind() {
        if (FindFragment.find != null) {
            FindFragment.find.refreshf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the hook keeps other screens from reloading a destroyed activity and drops the
        // static reference to it.
        findDetail = null;
    }

    /**
     * Reload callback exposed to other screens; the one implementation is created in onCreate and
     * calls refreshData.
     */
    public interface FindDetail {
        void refresh();
    }
}
