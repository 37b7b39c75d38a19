/*
 * Shows the credit-exchange goods in a paged pull-to-refresh list together with the user's credit
 * balance. One GetCreditGoods object is reused for every request; each call first sets its uid
 * from the stored preference and its page, and passes what 1 for a reload that replaces the list
 * or what 0 for a next page that appends. The callback stores the latest info and credit, and
 * onEnd stamps the update time, closes both refresh states and switches between list and empty
 * layout. The static mall hook exposes detail, reload and exchange actions to other classes while
 * this screen exists.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.SignAdapter;
import com.lc.ss.conn.GetCreditGoods;
import com.lc.ss.model.CreditGood;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分商城
 */
public class IntegralMallActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_bar_text;
    private LinearLayout left_layout, no_data_layout;
    private PullToRefreshListView mall_listview;
    private GetCreditGoods.CreditGoodInfo info;
    /**
     * User's credit from the latest successful response; duihuan compares against it and tiaozhuan
     * forwards it, and it stays 0 until the first response arrives.
     */
    private int credit = 0;
    private int page = 1;
    private List<CreditGood> list = new ArrayList<>();
    private SignAdapter adapter;
    private GetCreditGoods getCreditGoods = new GetCreditGoods("", 1, new AsyCallBack<GetCreditGoods.CreditGoodInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetCreditGoods.CreditGoodInfo creditGoodInfo) throws Exception {
            super.onSuccess(toast, what, creditGoodInfo);
            info = creditGoodInfo;
            if (what == 1) {
                list.clear();
            }
            list.addAll(creditGoodInfo.list);
            adapter.notifyDataSetChanged();
            // Taken from each response, so a reload after an exchange also updates the balance
            // used by duihuan.
            credit = creditGoodInfo.credit;
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed load-more steps page back, so the next scroll asks for the same page again.
            if (what == 0 && page > 1) {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Stamped in onEnd so the label also changes after a failed request.
            setLastUpdateTime();
            mall_listview.onPullUpRefreshComplete();
            mall_listview.onPullDownRefreshComplete();
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                mall_listview.setVisibility(View.VISIBLE);
            } else {
                mall_listview.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }
    });
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatDateTime(long time) {
        // Zero gives an empty label; any other time is formatted as month-day hour:minute, two
        // digits each.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mall_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        initView();
        // The uid is read from preferences before each request rather than once, so every call
        // uses the currently stored user.
        getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
        getCreditGoods.page = 1;
        getCreditGoods.execute(this);
        // A static hook that other classes use to open a detail screen, reload the list or start
        // an exchange. Each onCreate replaces it with callbacks bound to this instance, and
        // onDestroy clears it.
        mall = new Mall() {
            @Override
            public void tiaozhuan(final String id, String title, final int goodCredit, String state) {
                startActivity(new Intent(IntegralMallActivity.this, ExchangeDetailActivity.class).putExtra("id", id).putExtra("credit", credit)
                        .putExtra("state", state).putExtra("good_credit", goodCredit).putExtra("title", title));
            }

            @Override
            public void refresh() {
                page = 1;
                getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                getCreditGoods.page = page;
                getCreditGoods.execute(IntegralMallActivity.this, false, 1);
            }

            @Override
            public void duihuan(int goodCredit, String gid) {
                // Example: with credit 100 a 150 credit good only shows a toast, while a 100
                // credit good opens ConfirmExchangeActivity, since equal credit is enough.
                if (credit < goodCredit) {
                    UtilToast.show("您的积分不够");
                } else {
                    context.startActivity(new Intent(context, ConfirmExchangeActivity.class).putExtra("gid", gid));
                }
            }
        };
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("积分商城");
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mall_listview = (PullToRefreshListView) findViewById(R.id.mall_listview);
        mall_listview.setPullLoadEnabled(false);
        mall_listview.setScrollLoadEnabled(true);
        mall_listview.getRefreshableView().setDivider(null);
        adapter = new SignAdapter(this, list);
        mall_listview.getRefreshableView().setAdapter(adapter);
        mall_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                getCreditGoods.page = page;
                getCreditGoods.execute(IntegralMallActivity.this, false, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the check, so the check uses <=; example: at page 1 with
                // allpage 3, page 2 is requested with what 0 and appended.
                ++page;
                if (info != null && page <= info.allpage) {
                    getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                    getCreditGoods.page = page;
                    getCreditGoods.execute(IntegralMallActivity.this, false, 0);
                } else {
                    // Without a request there is no onEnd, so the refresh states are closed here
                    // by hand.
                    Toast.makeText(IntegralMallActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    mall_listview.onPullUpRefreshComplete();
                    mall_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static hook keeps it from holding this destroyed activity; callers must
        // check it for null.
        mall = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    public static Mall mall;

    /**
     * Callbacks behind the static mall hook: tiaozhuan opens ExchangeDetailActivity with the
     * good's id, title, state, its credit cost and the user's credit; refresh reloads page 1 as a
     * pull-down does; duihuan opens ConfirmExchangeActivity for gid when the user's credit covers
     * the cost and shows a toast otherwise.
     */
    public interface Mall {
        void tiaozhuan(String id, String title, int goodCredit, String state);

        void refresh();

        void duihuan(int credit, String gid);
    }
}
