/*
 * Shows the user's sign-in credit screen: a header with the monthly and current credit and a
 * sign-in button, above a paged list of credit goods. All loads go through one shared
 * GetCreditGoods request whose uid and page fields are set before each execute. These loads come
 * from opening the screen, pull-to-refresh, load-more, a successful sign-in and the static
 * Sign.refresh hook. In the reload paths the what argument is 1 and the list is replaced; in
 * load-more it is 0 and results are appended. The static sign field gives other screens callbacks
 * into this activity and is set in onCreate and cleared in onDestroy.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.lc.ss.adapter.SignAdapter1;
import com.lc.ss.conn.GetAddCredit;
import com.lc.ss.conn.GetCreditGoods;
import com.lc.ss.model.CreditGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 签到
 */
public class SignActivity extends BaseActivity implements View.OnClickListener
{

    private LinearLayout left_layout;
    private TextView title_bar_text;
    private TextView right_text;
    private LinearLayout right_layout;

    private XRecyclerView sign_listview;

    private SignAdapter1 adapter;

    private TextView sign_jifen_tv;
    private TextView now_jifen_tv;
    private View headerView;
    private TextView sign_get_jifen;

    /**
     * month and credit cache the last successful response; credit is what the exchange check and
     * the detail screen see, so both reflect the most recent load.
     */
    private int month = 0;
    private int credit = 0;


    /**
     * Current list page: reset to 1 on every reload, raised by load-more and stepped back when a
     * load-more fails.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter, so it is cleared and filled in place and must stay the
     * same instance.
     */
    private List<CreditGood> list = new ArrayList<>();
    /**
     * Last successful response; null until the first load succeeds, which load-more treats as
     * having no more pages.
     */
    private GetCreditGoods.CreditGoodInfo info;

    /**
     * One request object is reused by every load, so uid and page must be assigned just before
     * each execute.
     */
    private GetCreditGoods getCreditGoods = new GetCreditGoods("", 1, new AsyCallBack<GetCreditGoods.CreditGoodInfo>()
    {

        @Override
        public void onSuccess(String toast, int what, GetCreditGoods.CreditGoodInfo info) throws Exception
        {
            super.onSuccess(toast, what, info);
            SignActivity.this.info = info;
            // Reloads pass what 1, so page 1 replaces the list instead of being appended to old
            // rows.
            if (what == 1)
            {
                list.clear();
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();

            month = info.month;
            credit = info.credit;
            sign_jifen_tv.setText("" + info.month);
            now_jifen_tv.setText("" + info.credit);
            // Only issign "0" enables the button; any other value shows the signed state and
            // disables it.
            if (info.issign.equals("0"))
            {
                sign_get_jifen.setText("签到得积分");
                sign_get_jifen.setEnabled(true);
            } else
            {
                sign_get_jifen.setText("已签到");
                sign_get_jifen.setEnabled(false);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception
        {
            super.onFail(toast, what);
            // A failed load-more steps page back, so the next load-more asks for the same page again.
            if (what == 0 && page > 1)
            {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception
        {
            super.onEnd(toast, what);
            // Both spinners are closed here so whichever gesture started the load stops animating.
            sign_listview.refreshComplete();
            sign_listview.loadMoreComplete();
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();

        // The uid is read at execute time, so a login made since the last load is picked up.
        getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
        getCreditGoods.page = 1;
        getCreditGoods.execute(this);


        // Published as a static hook so other screens can call back into this activity.
        sign = new Sign()
        {
            @Override
            public void tiaozhuan(String gid, String title, int good_credit, String state)
            {
                // Passes the credit cached from the last load alongside the good's own price and
                // state.
                startActivity(new Intent(SignActivity.this, ExchangeDetailActivity.class).putExtra("id", gid).putExtra("credit", credit).putExtra("good_credit", good_credit).putExtra("state", state).putExtra("title", title));
            }

            @Override
            public void refresh()
            {
                page = 1;
                getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                getCreditGoods.page = page;
                getCreditGoods.execute(SignActivity.this, false, 1);
            }

            @Override
            public void duihuan(int good_credit, String gid)
            {
                // Compares against cached credit: with credit 80 and good_credit 100 the toast
                // shows; with credit 100 and good_credit 100 the confirm screen opens.
                if (credit < good_credit)
                {
                    UtilToast.show("您的积分不够");
                } else
                {
                    context.startActivity(new Intent(context, ConfirmExchangeActivity.class).putExtra("gid", gid));
                }
            }
        };

    }


    private void initView()
    {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);

        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);

        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText(R.string.qiandao);

        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setText("兑换记录");

        sign_listview = (XRecyclerView) findViewById(R.id.sign_listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        sign_listview.setLayoutManager(manager);
        sign_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        sign_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        adapter = new SignAdapter1(this, list);
        sign_listview.setAdapter(adapter);
        // Must follow the adapter creation because setHeaderView hands the header to the adapter.
        setHeaderView();


        sign_listview.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                sign_listview.setLoadingMoreEnabled(true);
                // Pull-to-refresh restarts at page 1 with what 1 so the response replaces the
                // list.
                page = 1;
                getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                getCreditGoods.page = page;
                getCreditGoods.execute(SignActivity.this, false, 1);
            }

            @Override
            public void onLoadMore()
            {
                // page is raised before the check; with allpage 3, page 3 becomes 4, exceeds 3 and
                // only the toast shows.
                page += 1;
                if (info == null || page > info.allpage)
                {
                    Toast.makeText(SignActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    // No request runs in this branch, so the spinners are closed here instead of
                    // in onEnd.
                    sign_listview.refreshComplete();
                    sign_listview.loadMoreComplete();
                } else
                {
                    getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                    getCreditGoods.page = page;
                    getCreditGoods.execute(SignActivity.this, false, 0);
                }
            }
        });
    }

    private void setHeaderView()
    {
        // Inflated against the list for layout params but not attached; the adapter places it.
        headerView = LayoutInflater.from(this).inflate(R.layout.sign_header_layout, sign_listview, false);
        // Runs the scale helper on the header tree.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);

        sign_jifen_tv = (TextView) headerView.findViewById(R.id.sign_jifen_tv);
        now_jifen_tv = (TextView) headerView.findViewById(R.id.now_jifen_tv);
        sign_get_jifen = (TextView) headerView.findViewById(R.id.sign_get_jifen);
        sign_get_jifen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty stored uid is treated as not logged in, so no sign-in request is sent.
                if (BaseApplication.BasePreferences.readUID().equals(""))
                {
                    UtilToast.show("您还没有登录");
                } else
                {
                    qiandao();
                }
            }
        });

        adapter.setHeaderView(headerView);
    }

    private void qiandao()
    {
        // A successful sign-in reloads page 1 so the header's credit and button state come from
        // the server; onEnd shows the server's message whether or not it succeeded.
        GetAddCredit getAddCredit = new GetAddCredit(BaseApplication.BasePreferences.readUID(), new AsyCallBack<Object>()
        {
            @Override
            public void onSuccess(String toast, int what, Object info) throws Exception
            {
                super.onSuccess(toast, what, info);
                page = 1;
                getCreditGoods.uid = BaseApplication.BasePreferences.readUID();
                getCreditGoods.page = page;
                getCreditGoods.execute(SignActivity.this, false, 1);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception
            {
                super.onEnd(toast, what);
                UtilToast.show(toast);
            }
        });
        getAddCredit.execute(this);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the static hook stops it from keeping the destroyed activity reachable.
        sign = null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                startActivity(new Intent(this, ExchangeRecordActivity.class));
                break;
        }
    }

    /**
     * Null before onCreate and after onDestroy.
     */
    public static Sign sign;

    public interface Sign
    {
        void tiaozhuan(String gid, String title, int good_credit, String state);

        void refresh();

        void duihuan(int good_credit, String gid);
    }


}
