/*
 * Shows a two-column, pull-to-refresh, paged grid of goods for the id passed in the starting
 * Intent, with a row of five filter and sort tabs above it. A single GetGoodsList request object
 * carries the current filters (id as tid, brand_id, price bounds, order) and page. Each fetch
 * copies the activity's fields into that object before calling execute. Its callback either
 * replaces or appends to the list behind the adapter, then switches between the grid and the
 * no-data layout. The fenlei, pinpai and jiage tabs open popups whose choice updates a filter and
 * reloads from page 1, while the sale and evaluate tabs only change order and reload.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.R;
import com.lc.ss.adapter.GoodListTwoAdapter;
import com.lc.ss.conn.GetGoodsList;
import com.lc.ss.model.SearchGood;
import com.lc.ss.view.FenLeiPopwindow;
import com.lc.ss.view.JiaGePopwindow;
import com.lc.ss.view.PinPaiPopwindow;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//商品列表的界面

public class GoodListActivity extends BaseActivity implements View.OnClickListener {

    //返回的按钮 
    private LinearLayout left_layout;
    /**
     * Hidden in initView, though its click case would still open SearchGoodActivity with the
     * current id as tid.
     */
    private LinearLayout right_layout;
    //最上面的标题文本 
    private TextView title_bar_text;

    //分类 品牌 价格 销量 评价，五个的按钮布局
    private LinearLayout layout_top_change;
    //五个对应按钮的布局 
    private LinearLayout fenlei_layout;
    private LinearLayout pinpai_layout;
    private LinearLayout jiage_layout;
    private LinearLayout sale_layout;
    private LinearLayout evaluate_layout;

    //五个对应按钮的文字 
    private TextView fenlei_text;
    private TextView pinpai_text;
    private TextView jiage_text;
    private TextView sale_text;
    private TextView evaluate_text;

    //五个对应的下面的横线 
    private TextView fenlei_line;
    private TextView pinpai_line;
    private TextView jiage_line;
    private TextView sale_line;
    private TextView evaluate_line;

    //这个是无数据时显示的布局 
    private LinearLayout no_data_layout;

    //这个是存放列表的recylerview
    private XRecyclerView good_list_gridview;
    private GridLayoutManager gridLayoutManager;
    private GoodListTwoAdapter adapter;
    private boolean isXia = true;

    /**
     * Sent as tid. It starts from the Intent's "id" extra and is replaced by whatever the
     * FenLeiPopwindow reports.
     */
    private String id = "";
    private String title = "";
    private String sname = "";
    /**
     * Sort value sent with each request: "0" until a sale tap sets "1" or an evaluate tap sets
     * "4". No branch sets it back, so it stays through later filter changes.
     */
    private String order = "0";
    /**
     * Empty until the PinPaiPopwindow reports a choice.
     */
    private String brand_id = "";
    /**
     * Price bounds, stored as the strings JiaGePopwindow passes back.
     */
    private String start_money = "";
    private String end_money = "";

    /**
     * 1-based page number: refresh resets it to 1, load-more raises it before asking, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    /**
     * Last successful response. Its allpage caps load-more, and while it is null no further page
     * is requested.
     */
    private GetGoodsList.GoodsListInfo info;
    private FenLeiPopwindow fenLeiPopwindow;
    private PinPaiPopwindow pinPaiPopwindow;
    private JiaGePopwindow jiaGePopwindow;
    /**
     * The same list instance is handed to the adapter, so the callback edits it in place and then
     * notifies the adapter.
     */
    private List<SearchGood> list = new ArrayList<>();
    /**
     * A single request object is reused for every fetch. The constructor's empty strings and page
     * 1 are overwritten by the field copies made before each execute.
     */
    private GetGoodsList getGoodsList = new GetGoodsList("", "", "", "", "", "", 1, new AsyCallBack<GetGoodsList.GoodsListInfo>() {
        @Override
        public void onSuccess(String toast, int code, GetGoodsList.GoodsListInfo o) throws Exception {
            super.onSuccess(toast, code, o);
            // Kept so onLoadMore can compare the next page with info.allpage.
            info = o;
            // Code 1 is the value refresh() passes to execute, so a refresh replaces the items.
            // Other results are appended, for example page 2's goods after page 1's.
            if (code == 1) {
                list.clear();
            }
            list.addAll(o.list);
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
            // One callback serves both refresh and load-more, so both spinners are stopped
            // whichever request ended.
            good_list_gridview.refreshComplete();
            good_list_gridview.loadMoreComplete();
            // Decided from the list size after the update, so a refresh that returns no items
            // shows the no-data layout.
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
     * Intent extra "type": 1 hides the filter and sort row, and any other value (default 0) shows
     * it.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_list);
        // getStringExtra returns null when the extra is missing, replacing the empty-string
        // default.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        // Must run before the first execute, because the callbacks use adapter, good_list_gridview
        // and no_data_layout, which are all assigned in initView.
        initView();

        // Copy the starting filters into the shared request. This first load uses execute(this)
        // rather than the overload with a code that refresh and load-more use.
        getGoodsList.sname = sname;
        getGoodsList.order = order;
        getGoodsList.tid = id;
        getGoodsList.brand_id = brand_id;
        getGoodsList.start_money = start_money;
        getGoodsList.end_money = end_money;
        getGoodsList.page = page;
        getGoodsList.execute(this);

    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        right_layout.setVisibility(View.GONE);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        // The bar always shows this fixed text; the title extra only goes to FenLeiPopwindow.
        title_bar_text.setText("商品列表");

        layout_top_change = (LinearLayout) findViewById(R.id.layout_top_change);

        fenlei_layout = (LinearLayout) findViewById(R.id.fenlei_layout);
        fenlei_layout.setOnClickListener(this);
        pinpai_layout = (LinearLayout) findViewById(R.id.pinpai_layout);
        pinpai_layout.setOnClickListener(this);
        jiage_layout = (LinearLayout) findViewById(R.id.jiage_layout);
        jiage_layout.setOnClickListener(this);
        sale_layout = (LinearLayout) findViewById(R.id.sale_layout);
        sale_layout.setOnClickListener(this);
        evaluate_layout = (LinearLayout) findViewById(R.id.evaluate_layout);
        evaluate_layout.setOnClickListener(this);


        fenlei_text = (TextView) findViewById(R.id.fenlei_text);
        pinpai_text = (TextView) findViewById(R.id.pinpai_text);
        jiage_text = (TextView) findViewById(R.id.jiage_text);
        sale_text = (TextView) findViewById(R.id.sale_text);
        evaluate_text = (TextView) findViewById(R.id.evaluate_text);

        fenlei_line = (TextView) findViewById(R.id.fenlei_line);
        pinpai_line = (TextView) findViewById(R.id.pinpai_line);
        jiage_line = (TextView) findViewById(R.id.jiage_line);
        sale_line = (TextView) findViewById(R.id.sale_line);
        evaluate_line = (TextView) findViewById(R.id.evaluate_line);

        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        good_list_gridview = (XRecyclerView) findViewById(R.id.good_list_gridview);

        // Two columns; the adapter wraps the same list that the callback fills.
        gridLayoutManager = new GridLayoutManager(this, 2);
        adapter = new GoodListTwoAdapter(this, list);

        good_list_gridview.setLayoutManager(gridLayoutManager);
        good_list_gridview.setHasFixedSize(true);
        good_list_gridview.setAdapter(adapter);
        good_list_gridview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        good_list_gridview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        good_list_gridview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh re-enables load-more before restarting at page 1.
                good_list_gridview.setLoadingMoreEnabled(true);
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page is raised first and then checked. With allpage 3, going from page 2 to
                // page 3 fetches, while going to page 4 shows the no-more-data toast and only
                // stops the spinners.
                page++;
                if (info != null && page <= info.allpage) {
                    getGoodsList.sname = sname;
                    getGoodsList.tid = id;
                    getGoodsList.order = order;
                    getGoodsList.brand_id = brand_id;
                    getGoodsList.start_money = start_money;
                    getGoodsList.end_money = end_money;
                    getGoodsList.page = page;
                    // Passing 0 rather than 1 keeps onSuccess from clearing the list, so this
                    // page's results are appended.
                    getGoodsList.execute(GoodListActivity.this, false, 0);
                } else {
                    Toast.makeText(GoodListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    good_list_gridview.refreshComplete();
                    good_list_gridview.loadMoreComplete();
                }
            }
        });
        if (type == 1) {
            layout_top_change.setVisibility(View.GONE);
        } else {
            layout_top_change.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every filter or sort change ends here. It restarts from page 1 with the current filters, and
     * code 1 makes onSuccess clear the old items before adding the new page.
     */
    private void refresh() {
        page = 1;
        getGoodsList.sname = sname;
        getGoodsList.tid = id;
        getGoodsList.order = order;
        getGoodsList.brand_id = brand_id;
        getGoodsList.start_money = start_money;
        getGoodsList.end_money = end_money;
        getGoodsList.page = page;
        getGoodsList.execute(this, false, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                startActivity(new Intent(this, SearchGoodActivity.class).putExtra("sname", "").putExtra("tid",id));

                break;
            // Each tab tap resets all five tabs to unselected, highlights itself, and then cancels
            // any created popup, so at most one popup is open.
            case R.id.fenlei_layout:
                clearColor();
                fenlei_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                fenlei_line.setVisibility(View.VISIBLE);
                setCancelOther();
                // The popup is built on the first tap and reused on later taps, which call show
                // with the same top-layout anchor. A choice replaces id and reloads from page 1.
                if (fenLeiPopwindow == null) {
                    fenLeiPopwindow = new FenLeiPopwindow(this, findViewById(R.id.good_list_top_layout), title) {
                        @Override
                        protected void setMsg(String str) {
                            id = str;
                            refresh();
                        }
                    };
                } else {
                    fenLeiPopwindow.show(findViewById(R.id.good_list_top_layout));
                }
                break;
            case R.id.pinpai_layout:
                clearColor();
                pinpai_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                pinpai_line.setVisibility(View.VISIBLE);
                setCancelOther();
                // Same lazy pattern as the FenLeiPopwindow: a reported value replaces brand_id and
                // reloads.
                if (pinPaiPopwindow == null) {
                    pinPaiPopwindow = new PinPaiPopwindow(this, findViewById(R.id.good_list_top_layout)) {
                        @Override
                        protected void setMsg(String str) {
                            brand_id = str;
                            refresh();
                        }
                    };
                } else {
                    pinPaiPopwindow.show(findViewById(R.id.good_list_top_layout));
                }
                break;
            case R.id.jiage_layout:
                clearColor();
                jiage_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                jiage_line.setVisibility(View.VISIBLE);
                setCancelOther();
                if (jiaGePopwindow == null) {
                    // Only start and end are kept from this callback; gaodi is ignored.
                    jiaGePopwindow = new JiaGePopwindow(this, findViewById(R.id.good_list_top_layout)) {
                        @Override
                        protected void setMsg(String gaodi, String start, String end) {
                            start_money = start;
                            end_money = end;
                            refresh();
                        }
                    };
                } else {
                    jiaGePopwindow.show(findViewById(R.id.good_list_top_layout));
                }
                break;
            case R.id.sale_layout:
                clearColor();
                sale_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                sale_line.setVisibility(View.VISIBLE);
                setCancelOther();
                // No popup here: order is set directly and the list reloads, while the id, brand
                // and price filters stay in place.
                order = "1";
                refresh();
                break;
            case R.id.evaluate_layout:
                clearColor();
                evaluate_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                evaluate_line.setVisibility(View.VISIBLE);
                setCancelOther();
                order = "4";
                refresh();
                break;
        }
    }

    /**
     * Cancels each popup that has been created. Popups never opened are still null and are
     * skipped.
     */
    private void setCancelOther() {
        if (fenLeiPopwindow != null) {
            fenLeiPopwindow.cancel();
        }
        if (pinPaiPopwindow != null) {
            pinPaiPopwindow.cancel();
        }
        if (jiaGePopwindow != null) {
            jiaGePopwindow.cancel();
        }
    }

    /**
     * Returns all five tabs to the unselected state. INVISIBLE rather than GONE keeps each
     * underline's space, so the tab row does not shift.
     */
    private void clearColor() {
        fenlei_text.setTextColor(getResources().getColor(R.color.gray_333));
        pinpai_text.setTextColor(getResources().getColor(R.color.gray_333));
        jiage_text.setTextColor(getResources().getColor(R.color.gray_333));
        sale_text.setTextColor(getResources().getColor(R.color.gray_333));
        evaluate_text.setTextColor(getResources().getColor(R.color.gray_333));

        fenlei_line.setVisibility(View.INVISIBLE);
        pinpai_line.setVisibility(View.INVISIBLE);
        jiage_line.setVisibility(View.INVISIBLE);
        sale_line.setVisibility(View.INVISIBLE);
        evaluate_line.setVisibility(View.INVISIBLE);
    }
}
