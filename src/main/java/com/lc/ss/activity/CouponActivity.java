/*
 * Shows two paged lists on one screen: the user's coupons, filtered by one of three status tabs,
 * and the user's credit records together with the current credit total. Each list has one request
 * object, built once with its callback. Its uid, page and condition fields are set before every
 * execute. Request code 0 asks for a first page and replaces the rows; code 1 asks for a further
 * page and appends them. Both lists read and change the same page counter. Each onEnd switches
 * between the list and its empty-data layout and closes both loading indicators.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.CouponAdapter;
import com.lc.ss.adapter.JiFenAdapter;
import com.lc.ss.conn.GetCreditlist;
import com.lc.ss.conn.GetMyTicket;
import com.lc.ss.model.CreditList;
import com.lc.ss.model.Ticket;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：优惠券界面（优惠券，积分）
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

    ///////////////////////优惠券接口///////////////////////////
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.right_text)
    private TextView right_text;

    private LinearLayoutManager layoutManager;
    @BoundView(R.id.coupon_listView)
    private XRecyclerView coupon_listView;
    private CouponAdapter couponAdapter;
    /**
     * Last successful coupon response. onLoadMore compares the page counter with its total_page,
     * and while it is still null no further page is requested.
     */
    private GetMyTicket.TicketInfo ticketInfos;
    /**
     * Backing list handed to CouponAdapter in initView. The callbacks change it in place and then
     * notify the adapter, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<Ticket> ticketList = new ArrayList<>();
    /**
     * Starts with an empty uid and condition and page 1. getTicketData and the coupon loading
     * listener overwrite these fields before each execute.
     */
    private GetMyTicket getMyTicket = new GetMyTicket("", "", 1, new AsyCallBack<GetMyTicket.TicketInfo>() {

        @Override
        public void onSuccess(String toast, int what, GetMyTicket.TicketInfo info) throws Exception {
            super.onSuccess(toast, what, info);
            ticketInfos = info;
            if (what == 0) {
                ticketList.clear();
            }
            ticketList.addAll(info.list);
            couponAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed first-page load empties the list so rows from the previously selected tab
            // do not stay on screen. A failed load-more keeps the rows already shown and steps page
            // back, so the next load-more asks for the same page again.
            if (what == 0) {
                ticketList.clear();
            } else {
                page--;
            }
            couponAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            if (ticketList.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                coupon_listView.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                coupon_listView.setVisibility(View.GONE);
            }
            // Both indicators are closed because this one callback serves pull-to-refresh as well
            // as load-more.
            coupon_listView.refreshComplete();
            coupon_listView.loadMoreComplete();
        }
    });
    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;
    ///////////////////////////////////////////////////////////
    ///////////////////////积分接口/////////////////////////////
    @BoundView(R.id.jifen_num)
    private TextView jifen_num;
    @BoundView(R.id.jifen_listView)
    private XRecyclerView jifen_listView;

    private LinearLayoutManager layoutManager1;
    private JiFenAdapter jiFenAdapter;
    private GetCreditlist.Info infos;
    private List<CreditList> creditList = new ArrayList<>();
    /**
     * Starts with an empty uid and page 1; getCreditData and the credit loading listener set uid
     * or page before each execute.
     */
    private GetCreditlist getCreditlist = new GetCreditlist("", 1, new AsyCallBack<GetCreditlist.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetCreditlist.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // The credit total is taken from every successful response, including later pages, not
            // only the first.
            jifen_num.setText(info.credit);
            infos = info;
            if (what == 0) {
                creditList.clear();
            }
            creditList.addAll(info.list);
            jiFenAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // Same rule as the coupon callback: a failed first page clears the records, and a
            // failed later page steps the page counter back by one.
            super.onFail(toast, what);
            if (what == 0) {
                creditList.clear();
            } else {
                page--;
            }
            jiFenAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            if (creditList.size() > 0) {
                no_data_layout1.setVisibility(View.GONE);
                jifen_y_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout1.setVisibility(View.VISIBLE);
                jifen_y_layout.setVisibility(View.GONE);
            }
            jifen_listView.refreshComplete();
            jifen_listView.loadMoreComplete();
        }
    });
    @BoundView(R.id.coupon_layout)
    private LinearLayout coupon_layout;
    @BoundView(R.id.jifen_layout)
    private LinearLayout jifen_layout;
    @BoundView(R.id.no_data_layout1)
    private LinearLayout no_data_layout1;
    @BoundView(R.id.jifen_y_layout)
    private LinearLayout jifen_y_layout;
    ///////////////////////////////////////////////////////////
    private int page = 1;
    @BoundView(R.id.coupon_weishiyong_tv)
    private TextView coupon_weishiyong_tv;
    @BoundView(R.id.coupon_weishiyong_line)
    private View coupon_weishiyong_line;
    @BoundView(R.id.coupon_weishiyong_layout)
    private RelativeLayout coupon_weishiyong_layout;
    @BoundView(R.id.coupon_yishiyong_tv)
    private TextView coupon_yishiyong_tv;
    @BoundView(R.id.coupon_yishiyong_line)
    private View coupon_yishiyong_line;
    @BoundView(R.id.coupon_yishiyong_layout)
    private RelativeLayout coupon_yishiyong_layout;
    @BoundView(R.id.coupon_yiguoqi_tv)
    private TextView coupon_yiguoqi_tv;
    @BoundView(R.id.coupon_yiguoqi_line)
    private View coupon_yiguoqi_line;
    @BoundView(R.id.coupon_yiguoqi_layout)
    private RelativeLayout coupon_yiguoqi_layout;
    /**
     * Coupon filter sent with every coupon request: "1", "2" or "3", set by the three tab clicks.
     * It starts at "1", matching the first tab highlighted by default.
     */
    private String condition = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon);

        // initView must run before the loads because the callbacks notify the adapters it creates.
        initView();
        getTicketData(condition);
        getCreditData();
    }

    /**
     * Sends request code 0 so the response replaces the rows of whichever tab was shown before.
     * The uid is read from preferences on every call.
     */
    private void getTicketData(String condition) {
        // 切换分类时从第一页开始加载
        page = 1;
        getMyTicket.uid = BaseApplication.BasePreferences.readUID();
        getMyTicket.page = page;
        getMyTicket.condition = condition;
        getMyTicket.execute(context, 0);
    }

    /**
     * Uses the current page value. When called from onCreate, getTicketData has just set it to 1.
     */
    private void getCreditData() {
        getCreditlist.uid = BaseApplication.BasePreferences.readUID();
        getCreditlist.page = page;
        getCreditlist.execute(context, 0);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("现金券");
        right_layout.setOnClickListener(this);
        right_layout.setVisibility(View.VISIBLE);
        right_text.setText("领取优惠券");
        coupon_weishiyong_layout.setOnClickListener(this);
        coupon_yishiyong_layout.setOnClickListener(this);
        coupon_yiguoqi_layout.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        coupon_listView.setLayoutManager(layoutManager);
        coupon_listView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        coupon_listView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        coupon_listView.setHasFixedSize(true);
        // The adapter keeps a reference to ticketList, which the callbacks later fill.
        couponAdapter = new CouponAdapter(this, ticketList);
        coupon_listView.setAdapter(couponAdapter);

        layoutManager1 = new LinearLayoutManager(this);
        jifen_listView.setLayoutManager(layoutManager1);
        jifen_listView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        jifen_listView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        jifen_listView.setHasFixedSize(true);
        jiFenAdapter = new JiFenAdapter(this, creditList);
        jifen_listView.setAdapter(jiFenAdapter);

        coupon_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh turns load-more back on, then restarts at page 1 with request code 0
                // under the current tab's condition.
                coupon_listView.setLoadingMoreEnabled(true);
                page = 1;
                getMyTicket.page = page;
                getMyTicket.condition = condition;
                getMyTicket.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Stops when no response has arrived yet or the counter has reached total_page.
                // For example, with total_page 3 and page 3 nothing is sent. The indicators are
                // closed here because no callback will run to close them.
                if (ticketInfos == null || page >= ticketInfos.total_page) {
                    UtilToast.show("暂无更多数据");
                    coupon_listView.refreshComplete();
                    coupon_listView.loadMoreComplete();
                    return;
                }
                // page is raised before the request; if that page fails, onFail lowers it again.
                getMyTicket.page = ++page;
                getMyTicket.condition = condition;
                getMyTicket.execute(context, false, 1);
            }
        });
        jifen_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                jifen_listView.setLoadingMoreEnabled(true);
                // Resets the same counter that the coupon list pages with.
                page = 1;
                getCreditlist.page = page;
                getCreditlist.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Same end-of-data check as the coupon list, using the credit response's
                // total_page.
                if (infos == null || page >= infos.total_page) {
                    UtilToast.show("暂无更多数据");
                    jifen_listView.refreshComplete();
                    jifen_listView.loadMoreComplete();
                    return;
                }
                getCreditlist.page = ++page;
                getCreditlist.execute(context, false, 1);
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
                startVerifyActivity(CouponHuodongActivity.class);
                break;
            case R.id.coupon_weishiyong_layout:
                // Each tab case sets condition and reloads from page 1. clearColor then resets all
                // three tabs before the chosen label is coloured and its underline shown.
                condition = "1";
                getTicketData(condition);
                // Runs before the response arrives, so it only redraws the rows already in
                // ticketList.
                couponAdapter.notifyDataSetChanged();
                clearColor();
                coupon_weishiyong_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                coupon_weishiyong_line.setVisibility(View.VISIBLE);
                break;
            case R.id.coupon_yishiyong_layout:
                condition = "2";
                getTicketData(condition);
                couponAdapter.notifyDataSetChanged();
                clearColor();
                coupon_yishiyong_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                coupon_yishiyong_line.setVisibility(View.VISIBLE);
                break;
            case R.id.coupon_yiguoqi_layout:
                condition = "3";
                getTicketData(condition);
                couponAdapter.notifyDataSetChanged();
                clearColor();
                coupon_yiguoqi_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                coupon_yiguoqi_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Greys all three tab labels and hides their underlines with INVISIBLE. INVISIBLE keeps each
     * underline's space, so the tab row keeps its layout.
     */
    private void clearColor() {
        coupon_weishiyong_tv.setTextColor(getResources().getColor(R.color.gray_333));
        coupon_yishiyong_tv.setTextColor(getResources().getColor(R.color.gray_333));
        coupon_yiguoqi_tv.setTextColor(getResources().getColor(R.color.gray_333));
        coupon_weishiyong_line.setVisibility(View.INVISIBLE);
        coupon_yishiyong_line.setVisibility(View.INVISIBLE);
        coupon_yiguoqi_line.setVisibility(View.INVISIBLE);
    }
}
