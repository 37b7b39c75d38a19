/*
 * Shows the orders of the user whose uid is in preferences, filtered by a tab state, with a banner
 * header and pull-to-refresh paging. A single GetOrderlist request object is reused: getData and
 * the loading listener set its uid, state and page, and its callback fills the shared list,
 * renumbers pos and updates the adapter. Its onEnd toggles the empty view and stops both spinners.
 * onCreate must run initView before getData, because the callback uses the adapter and banner
 * built there. Delete, cancel, confirm and both PayAction hooks all reset page and reload page 1.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.OrderAdapter;
import com.lc.ss.alipay.PayAction;
import com.lc.ss.conn.GetCancelorder;
import com.lc.ss.conn.GetDelorder;
import com.lc.ss.conn.GetOrderlist;
import com.lc.ss.conn.GetSuretake;
import com.lc.ss.dialog.EmptyDialog;
import com.lc.ss.fragment.MyFragment;
import com.lc.ss.model.BannerItem;
import com.lc.ss.model.OrderList;
import com.lc.ss.view.NetworkImageHolderView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private View headerView;
    private ConvenientBanner order_banner_view;
    @BoundView(R.id.order_all_layout)
    private RelativeLayout order_all_layout;
    @BoundView(R.id.order_all_tv)
    private TextView order_all_tv;
    @BoundView(R.id.order_all_line)
    private View order_all_line;
    @BoundView(R.id.order_daifu_layout)
    private RelativeLayout order_daifu_layout;
    @BoundView(R.id.order_daifu_tv)
    private TextView order_daifu_tv;
    @BoundView(R.id.order_daifu_line)
    private View order_daifu_line;
    @BoundView(R.id.order_daifa_layout)
    private RelativeLayout order_daifa_layout;
    @BoundView(R.id.order_daifa_tv)
    private TextView order_daifa_tv;
    @BoundView(R.id.order_daifa_line)
    private View order_daifa_line;
    @BoundView(R.id.order_daishou_layout)
    private RelativeLayout order_daishou_layout;
    @BoundView(R.id.order_daishou_tv)
    private TextView order_daishou_tv;
    @BoundView(R.id.order_daishou_line)
    private View order_daishou_line;
    @BoundView(R.id.order_daiping_layout)
    private RelativeLayout order_daiping_layout;
    @BoundView(R.id.order_daiping_tv)
    private TextView order_daiping_tv;
    @BoundView(R.id.order_daiping_line)
    private View order_daiping_line;
    @BoundView(R.id.order_shouhou_layout)
    private RelativeLayout order_shouhou_layout;
    @BoundView(R.id.order_shouhou_tv)
    private TextView order_shouhou_tv;
    @BoundView(R.id.order_shouhou_line)
    private View order_shouhou_line;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.my_order_listview)
    private XRecyclerView my_order_listview;

    @BoundView(R.id.no_data_layout)
    private LinearLayout no_data_layout;

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;

    private List<BannerItem> bannerList = new ArrayList<>();

    /**
     * Backing list shared with OrderAdapter; the request callback fills it, and the adapter
     * callbacks below read items from it with list.get(pos).
     */
    private List<OrderList> list = new ArrayList<>();

    private OrderAdapter adapter;
    /**
     * Makes the banner pages get set from the first successful response only; later loads,
     * including tab changes, leave the banner as it is.
     */
    private boolean isFirst = true;

    private LinearLayoutManager layoutManager;
    /**
     * Tab filter sent with every request: "" for the all tab, or "1" to "5" for the others.
     * onCreate and onClick change it, and getData and the loading listener copy it into the
     * request.
     */
    private String state = "";

    /**
     * One request object serves every load, so the "" state passed here matters only until getData
     * overwrites uid, state and page before each execute. The type given to execute comes back in
     * the callbacks: 0 replaces the list and 1 appends the next page.
     */
    private GetOrderlist getOrderlist = new GetOrderlist("", state, 1, new AsyCallBack<GetOrderlist.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderlist.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Kept so onLoadMore can compare page with total_page.
            infos = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(infos.list);
            // Renumbers after every load so each item's pos equals its index in list, the index
            // that onDelete, onSure and onFuKuan look up. Example: page 1 gives items 0 to 9, and
            // appending page 2 numbers the new ones 10 to 19.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).pos = i;
            }
            adapter.notifyDataSetChanged();
            // isFirst is false after this block on every path, so later responses never reset the
            // banner pages.
            if (isFirst) {
                bannerList = info.bannerList;
                if (info.bannerList.size() > 0) {
                    order_banner_view.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, info.bannerList);
                } else {
                    isFirst = true;
                }
                isFirst = false;
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed page-1 load empties the list, so orders from the previous tab are not shown
            // under the new one. A failed load-more keeps what is already there and steps page
            // back, so the next try asks for that page again.
            if (type == 0) {
                list.clear();
            } else {
                page--;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Visibility follows the list size alone. Both spinners are stopped whichever of
            // refresh or load-more started the call.
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                my_order_listview.setVisibility(View.VISIBLE);

            } else {
                no_data_layout.setVisibility(View.VISIBLE);

                my_order_listview.setVisibility(View.GONE);
            }
            my_order_listview.refreshComplete();
            my_order_listview.loadMoreComplete();
        }
    });


    /**
     * Static so other screens can ask this page to reload. It points at the last instance that ran
     * initView, and onDestroy sets it back to null.
     */
    public static RefreshOrderListener refreshOrderListener;
    /**
     * Last successful response; while it is null, onLoadMore does not request another page.
     */
    private GetOrderlist.Info infos;
    /**
     * Last page requested. Callers set it to 1 before getData, which sends page 1 itself;
     * onLoadMore increments it and onFail steps it back on a failed append.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces by
        // throwing if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_order);
        // The launching intent picks the first tab. initView calls state.equals, so the extra is
        // expected to be present.
        state = getIntent().getStringExtra("state");
        // Both PayAction hooks reload page 1, so the list shows each order's status after a
        // payment attempt.
        payAction = new PayAction(MyOrderActivity.this) {
            @Override
            protected void onSuccess() {
                page = 1;
                getData();
            }

            @Override
            protected void onEnd() {
                page = 1;
                getData();
            }
        };
        // initView must come first: it builds the adapter and the banner that the request callback
        // writes to.
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hook, so other screens stop calling into a destroyed activity and do
        // not keep it reachable.
        refreshOrderListener = null;
    }

    private PayAction payAction;

    /**
     * Loads page 1 for the current state and stored uid with type 0, so the callback replaces the
     * list. The page field is not touched here, which is why every caller resets page to 1 first.
     */
    private void getData() {
        getOrderlist.uid = BaseApplication.BasePreferences.readUID();
        getOrderlist.state = state;
        getOrderlist.page = 1;
        getOrderlist.execute(context, 0);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("订单管理");
        order_all_layout.setOnClickListener(this);
        order_daifu_layout.setOnClickListener(this);
        order_daifa_layout.setOnClickListener(this);
        order_daishou_layout.setOnClickListener(this);
        order_daiping_layout.setOnClickListener(this);
        order_shouhou_layout.setOnClickListener(this);
        // Resets every tab, then highlights the one that matches the incoming state; a value other
        // than "" or "1" to "5" leaves all tabs gray.
        cleanColor();

        if (state.equals("")) {
            order_all_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
            order_all_line.setVisibility(View.VISIBLE);
        } else if (state.equals("1")) {
            order_daifu_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
            order_daifu_line.setVisibility(View.VISIBLE);
        } else if (state.equals("2")) {
            order_daifa_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
            order_daifa_line.setVisibility(View.VISIBLE);
        } else if (state.equals("3")) {
            order_daishou_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
            order_daishou_line.setVisibility(View.VISIBLE);
        } else if (state.equals("4")) {
            order_daiping_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
            order_daiping_line.setVisibility(View.VISIBLE);
        } else if (state.equals("5")) {
            order_shouhou_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
            order_shouhou_line.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this);
        my_order_listview.setLayoutManager(layoutManager);
        my_order_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        my_order_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        my_order_listview.setHasFixedSize(true);
        // The anonymous adapter subclass receives item actions by position and turns them into
        // network calls. On success each one reloads page 1 and asks MyFragment to refresh when
        // its listener is set.
        adapter = new OrderAdapter(this, list) {
            @Override
            public void onDelete(final int pos, int state) {
                // This state is the adapter's argument and shadows the tab field: 1 confirms and
                // deletes the order, 2 confirms and cancels it, and any other value does nothing.
                if (state == 1) {
                    EmptyDialog emptyDialog = new EmptyDialog(context) {
                        @Override
                        protected void onRight() {
                            new GetDelorder(list.get(pos).id, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    // The result is compared with the string "1" as the success
                                    // marker. Any other value leaves the list unchanged, while
                                    // onEnd still shows the server's toast.
                                    if (o.equals("1")) {
                                        page = 1;
                                        getData();
                                        if (MyFragment.refreshMyListener != null) {
                                            MyFragment.refreshMyListener.refreshMy();
                                        }
                                    }
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    UtilToast.show(toast);
                                }
                            }).execute(context);
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    emptyDialog.setTitle("是否删除订单");
                    emptyDialog.show();
                } else if (state == 2) {
                    EmptyDialog emptyDialog = new EmptyDialog(context) {
                        @Override
                        protected void onRight() {
                            new GetCancelorder(list.get(pos).id, new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    if (o.equals("1")) {
                                        page = 1;
                                        getData();
                                        if (MyFragment.refreshMyListener != null) {
                                            MyFragment.refreshMyListener.refreshMy();
                                        }
                                    }
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    UtilToast.show(toast);
                                }
                            }).execute(context);
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    emptyDialog.setTitle("是否取消订单");
                    emptyDialog.show();
                }

            }

            @Override
            public void onSure(int pos) {
                // Confirms receipt at once, with no dialog, unlike delete and cancel.
                new GetSuretake(list.get(pos).id, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (o.equals("1")) {
                            page = 1;
                            getData();
                            if (MyFragment.refreshMyListener != null) {
                                MyFragment.refreshMyListener.refreshMy();
                            }
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute(context);
            }

            @Override
            public void onFuKuan(int pos) {
                // The order's own paytype picks the channel: "1" goes through payAction and "2"
                // through the app-wide WeChat payer; any other value starts nothing.
                if (list.get(pos).paytype.equals("1")) {
                    //支付方式为支付宝
                    try {
                        payAction.pay("示例商店", "2", list.get(pos).ordersn, list.get(pos).tomoney);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (list.get(pos).paytype.equals("2")) {
                    //支付方式为微信支付，金额以分为单位
                    BaseApplication.WXPC = "3";
                    // tomoney is parsed as a float, multiplied by 1000, divided by 10 and
                    // truncated to int. Example: "12.5" gives 12500 / 10 = 1250, sent as "1250".
                    BaseApplication.WeiXinPay.
                            setNotifyUrl("http://shop.example/index.php/interfaces/Wechat/notifyurl")
                            .pay("示例商店", "2", list.get(pos).ordersn, ((int) (Float.valueOf(list.get(pos).tomoney) * 1000.0f / 10) + ""));

                }

            }
        };
        my_order_listview.setAdapter(adapter);
        // Must run after the adapter exists, because setHeaderView attaches the banner header to
        // it.
        setHeaderView();

        my_order_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh turns load-more back on and restarts paging at 1 with type 0, so
                // the callback replaces the list.
                my_order_listview.setLoadingMoreEnabled(true);
                page = 1;
                getOrderlist.page = page;
                getOrderlist.state = state;
                getOrderlist.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Pages are 1-based and stop at total_page. Example: at page 2 of 3, this requests
                // page 3 with type 1 to append. At page 3 of 3 it only shows a toast and stops
                // both spinners itself, since no request will reach onEnd.
                if (infos != null && page < infos.total_page) {
                    getOrderlist.page = ++page;
                    getOrderlist.state = state;
                    getOrderlist.execute(context, false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    my_order_listview.refreshComplete();
                    my_order_listview.loadMoreComplete();
                }
            }
        });


        refreshOrderListener = new RefreshOrderListener() {
            @Override
            public void refreshOrder() {
                page = 1;
                getData();
            }
        };

    }

    private void setHeaderView() {
        // The header is inflated without a parent and scaled by the helper before it is handed to
        // the adapter.
        headerView = LayoutInflater.from(this).inflate(R.layout.order_header_layout, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
        order_banner_view = (ConvenientBanner) headerView.findViewById(R.id.order_banner_view);
        // The banner auto-advances every 3000 ms, with the two drawables as selected and
        // unselected indicator dots.
        order_banner_view.setPageIndicator(new int[]{R.drawable.checked_circle, R.drawable.no_check_circle})
                .setPointViewVisible(true).startTurning(3000);
        order_banner_view.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        // While a finger is on the banner, the list is asked not to intercept, so horizontal
        // swipes reach the banner. Returning false lets the banner still handle the event itself.
        order_banner_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //允许父ListView 处理触摸事件
                    my_order_listview.requestDisallowInterceptTouchEvent(false);
                } else {
                    //禁止父ListView 拦截触摸事件
                    my_order_listview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });


        adapter.setHeaderView(headerView);


    }


    @Override
    public void onClick(View v) {
        // Each tab sets state, moves the highlight with cleanColor, resets page and reloads page
        // 1; the list refills when the callback replaces it.
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            case R.id.order_all_layout:
                state = "";
                adapter.notifyDataSetChanged();
                cleanColor();
                order_all_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                order_all_line.setVisibility(View.VISIBLE);
                page = 1;
                getData();
                break;

            case R.id.order_daifa_layout:
                state = "2";
                adapter.notifyDataSetChanged();
                cleanColor();
                order_daifa_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                order_daifa_line.setVisibility(View.VISIBLE);
                page = 1;
                getData();
                break;

            case R.id.order_daifu_layout:
                state = "1";
                adapter.notifyDataSetChanged();
                cleanColor();
                order_daifu_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                order_daifu_line.setVisibility(View.VISIBLE);
                page = 1;
                getData();
                break;

            case R.id.order_daiping_layout:
                state = "4";
                cleanColor();
                order_daiping_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                order_daiping_line.setVisibility(View.VISIBLE);
                page = 1;
                getData();
                break;


            case R.id.order_daishou_layout:
                state = "3";
                adapter.notifyDataSetChanged();
                cleanColor();
                order_daishou_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                order_daishou_line.setVisibility(View.VISIBLE);
                page = 1;
                getData();
                break;
            case R.id.order_shouhou_layout:
                state = "5";
                adapter.notifyDataSetChanged();
                cleanColor();
                order_shouhou_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
                order_shouhou_line.setVisibility(View.VISIBLE);
                page = 1;
                getData();
                break;

        }
    }

    /**
     * Resets all six tabs to gray text and hides their underlines. INVISIBLE rather than GONE
     * keeps each line's space, so the tab row does not shift when the highlight moves.
     */
    private void cleanColor() {
        order_all_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_daifu_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_daifa_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_daishou_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_daiping_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_shouhou_tv.setTextColor(getResources().getColor(R.color.gray_333));

        order_all_line.setVisibility(View.INVISIBLE);
        order_daifu_line.setVisibility(View.INVISIBLE);
        order_daifa_line.setVisibility(View.INVISIBLE);
        order_daishou_line.setVisibility(View.INVISIBLE);
        order_daiping_line.setVisibility(View.INVISIBLE);
        order_shouhou_line.setVisibility(View.INVISIBLE);
    }


    /**
     * This is a non-static inner class, so an instance can only be created through an existing
     * MyOrderActivity, as initView does. Other screens reach it through the static field.
     */
    public abstract class RefreshOrderListener {
        public abstract void refreshOrder();
    }
}
