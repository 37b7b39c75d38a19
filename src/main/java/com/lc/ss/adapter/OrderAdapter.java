/*
 * Shows a list of orders in a RecyclerView, with an optional header view first and an optional
 * footer view last around the order rows, and turns each order's state code into a status line and
 * up to three action buttons. getItemCount and getItemViewType both work out positions from
 * whether mHeaderView and mFooterView are set, and onBindViewHolder shifts the position by one
 * when a header exists before reading the shared list. Each button's click handler picks its
 * action by reading the label that load just wrote, so the label strings in the state branches and
 * in the handlers must match exactly. Actions that change the order list are handed to a subclass
 * through onSure, onDelete and onFuKuan, each given the order's own pos field; other actions open
 * screens directly or send a re-add-to-cart request.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.CommentActivity;
import com.lc.ss.activity.MainActivity;
import com.lc.ss.activity.MyOrderActivity;
import com.lc.ss.activity.Online1Activity;
import com.lc.ss.activity.OrderDetailActivity;
import com.lc.ss.activity.TuiHuoActivity;
import com.lc.ss.activity.TuiKuanActivity;
import com.lc.ss.activity.WuLiuActivity;
import com.lc.ss.conn.GetNewaddcart;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.model.OrderList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptList;

import java.util.List;

public abstract class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolderOne> {
    /**
     * Holds the caller's list itself, so items the caller adds or removes show up after a notify
     * call; it must not be null because getItemCount calls size on it.
     */
    private List<OrderList> list;
    private Context context;
    /**
     * View type codes returned by getItemViewType; only TYPE_HEADER and TYPE_FOOTER get special
     * handling, and any other code becomes an order row in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    //说明是带有Footer的
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    /**
     * Header and footer are single view instances held by the adapter; each is wrapped as it is,
     * never inflated, and null means that slot is absent.
     */
    private View mHeaderView;
    private View mFooterView;

    public OrderAdapter(Context context, List<OrderList> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Row 0 becomes the header, so every order row moves down by one; the insert notice at 0 tells
     * the RecyclerView about the new first row.
     */
    public void setHeaderView(View headerView) {
      this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The field is set before notifying, so getItemCount already counts the footer; with 3 orders
     * and a header the count becomes 5 and index 4 is reported as inserted.
     */
    public void setFooterView(View footerView) {
      this.mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Both checks compare against getItemCount, which includes header and footer; with a header, a
     * footer and 2 orders, position 0 is TYPE_HEADER, 3 is TYPE_FOOTER, and 1 and 2 are
     * TYPE_NORMAL. Without a header, position 0 is an order row.
     */
    @Override
    public int getItemViewType(int position) {
        // Fast path when neither extra view exists: every position is an order row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    /**
     * Header and footer holders wrap the stored view instances, so the same view object comes back
     * whenever that type is requested; order rows inflate item_order without a parent and pass the
     * tree to the scale helper before it is wrapped.
     */
    @Override
    public ViewHolderOne onCreateViewHolder(ViewGroup parent, int viewType) {
    if(mHeaderView != null && viewType == TYPE_HEADER) {
        return new ViewHolderOne(context, mHeaderView);
    }
    if(mFooterView != null && viewType == TYPE_FOOTER){
        return new ViewHolderOne(context, mFooterView);
    }
        View view = View.inflate(context, R.layout.item_order, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolderOne(context, view);
    }

    /**
     * Only TYPE_NORMAL positions are bound; header and footer positions return without touching
     * the holder, which matters because their holders have null child fields.
     */
    @Override
    public void onBindViewHolder(ViewHolderOne holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // With a header, adapter position 1 reads list index 0 and position n reads index n-1;
            // the footer position never reaches this branch, so the index stays inside the list.
            if( holder instanceof  ViewHolderOne) {
                // 没有header时不需要偏移
                holder.load(list.get(mHeaderView == null ? position : position - 1));
            }
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
    }

    /**
     * Adds one slot for each extra view that is set: 4 orders give 4 items, 5 with only a header
     * or only a footer, and 6 with both.
     */
    @Override
    public int getItemCount() {
        if(mHeaderView == null && mFooterView == null){
            return list.size();
        }else if(mHeaderView == null && mFooterView != null){
            return list.size() + 1;
        }else if(mHeaderView != null  && mFooterView == null ){
            return list.size() + 1;
        }else{
            return list.size() + 2;
        }
    }

    /**
     * Base holder contract: a subclass fills its views from one OrderList in load.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(OrderList order);
    }

    /**
     * Non-static, so it can compare its itemView with the enclosing adapter's header and footer
     * and call the adapter's abstract callbacks from its click handlers.
     */
    public class ViewHolderOne extends ViewHolder {
        public AppAdaptList item_order_listView;
        private Context context;
        private LinearLayout item_order_layout;
        private TextView item_order_describe;
        private TextView item_order_gray;
        private TextView item_order_orange;
        private TextView item_order_wuliu;

        public ViewHolderOne(Context context, View itemView) {
            super(itemView);
            this.context = context;
            // Header and footer holders return before any lookup, so all their view fields stay
            // null and load must never be called on them.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            item_order_layout = (LinearLayout) itemView.findViewById(R.id.item_order_layout);
            item_order_describe = (TextView) itemView.findViewById(R.id.item_order_describe);
            item_order_gray = (TextView) itemView.findViewById(R.id.item_order_gray);
            item_order_orange = (TextView) itemView.findViewById(R.id.item_order_orange);
            item_order_wuliu = (TextView) itemView.findViewById(R.id.item_order_wuliu);
            item_order_listView = (AppAdaptList) itemView.findViewById(R.id.item_order_listView);
        }

        /**
         * Each branch sets visibility and labels for one state code, and paytype "3" changes the
         * text only in states 2 and 16. state and paytype are compared by calling equals on the
         * field, so they must not be null; a state matched by no branch leaves the views as the
         * last bind on this recycled holder set them, while the listeners below are still
         * replaced.
         */
        @Override
        public void load(final OrderList orderList) {
            // State 1: gray "取消订单" and orange "去支付", so the handlers below call onDelete(pos, 2)
            // and onFuKuan(pos).
            if (orderList.state.equals("1")) {
                item_order_describe.setVisibility(View.GONE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.VISIBLE);
                item_order_gray.setText("取消订单");
                item_order_orange.setText("去支付");
                item_order_wuliu.setVisibility(View.GONE);

            } else if (orderList.state.equals("2")) {
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.GONE);
                item_order_wuliu.setVisibility(View.GONE);
                // Paytype 3 picks the gray label: "取消订单" leads to onDelete(pos, 2), otherwise
                // "申请退款" opens TuiKuanActivity.
                if (orderList.paytype.equals("3")) {
                    item_order_describe.setText("货到付款，待卖家发货");
                    item_order_gray.setText("取消订单");
                } else {
                    item_order_describe.setText("买家已付款，待卖家发货");
                    item_order_gray.setText("申请退款");
                }

            } else if (orderList.state.equals("3")) {
                // State 3 turns on all three buttons: gray opens TuiHuoActivity, orange calls
                // onSure(pos), and the wuliu button opens WuLiuActivity with postid.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.VISIBLE);
                item_order_describe.setText("配送中");
                item_order_gray.setText("申请退货");
                item_order_orange.setText("确认收货");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("4")) {
                // State 4: gray "再次购买" sends the re-add-to-cart request and orange opens
                // CommentActivity.
                item_order_describe.setVisibility(View.GONE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_gray.setText("再次购买");
                item_order_orange.setVisibility(View.VISIBLE);
                item_order_orange.setText("去评价");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("5")) {
                // States 5 and 7 share this layout: one gray button that calls onDelete(pos, 1),
                // plus tracking.
                item_order_describe.setVisibility(View.GONE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.GONE);
                item_order_gray.setText("删除订单");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("6")) {
                // States 6 and 11 show only the status text; the goods list stays clickable and
                // opens the detail screen.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.GONE);
                item_order_describe.setText("退款处理完成");
                item_order_wuliu.setVisibility(View.GONE);

            } else if (orderList.state.equals("7")) {
                item_order_describe.setVisibility(View.GONE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.GONE);
                item_order_gray.setText("删除订单");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("8")) {
                // States 8 and 9 hide both buttons and the wuliu button, leaving only the status
                // text.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.GONE);
                item_order_describe.setText("已申请退款，待处理");
                item_order_orange.setText("确认收货");
                item_order_wuliu.setVisibility(View.GONE);

            } else if (orderList.state.equals("9")) {
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.GONE);
                item_order_describe.setText("已申请退款，待处理");
                item_order_orange.setText("确认收货");
                item_order_wuliu.setVisibility(View.GONE);

            } else if (orderList.state.equals("10")) {
                // State 10 shows gray "申请退款", which opens TuiKuanActivity again.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.GONE);
                item_order_describe.setText("退款申请被拒绝");
                item_order_gray.setText("申请退款");
                item_order_orange.setText("确认收货");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("11")) {
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.GONE);
                item_order_describe.setText("退款处理完成");
                item_order_wuliu.setVisibility(View.GONE);

            } else if (orderList.state.equals("12")) {
                // States 12 and 13 share the status text and differ only in the orange label:
                // "确认收货" calls onSure(pos), "联系卖家" opens Online1Activity.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.VISIBLE);
                item_order_describe.setText("已申请退货，待处理");
                item_order_orange.setText("确认收货");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("13")) {
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.VISIBLE);
                item_order_describe.setText("已申请退货，待处理");
                item_order_orange.setText("联系卖家");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("14")) {
                // State 14: gray reopens TuiHuoActivity and orange calls onSure(pos).
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.VISIBLE);
                item_order_describe.setText("退货申请被拒绝");
                item_order_gray.setText("申请退货");
                item_order_orange.setText("确认收货");

            } else if (orderList.state.equals("15")) {
                // State 15 shows the status text and tracking only.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.GONE);
                item_order_orange.setVisibility(View.GONE);
                item_order_describe.setText("退货处理完成");
                item_order_wuliu.setVisibility(View.VISIBLE);

            } else if (orderList.state.equals("16")) {
                // State 16 always shows gray; paytype decides both its label and whether tracking
                // is shown.
                item_order_describe.setVisibility(View.VISIBLE);
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_orange.setVisibility(View.GONE);
                // 支付方式3为货到付款
                if(orderList.paytype.equals("3")){
                    item_order_describe.setText("货到付款,卖家已接单");
                    item_order_gray.setText("申请退货");
                    item_order_wuliu.setVisibility(View.VISIBLE);
                }else {
                    item_order_describe.setText("买家已付款,卖家已接单");
                    item_order_gray.setText("申请退款");
                    item_order_wuliu.setVisibility(View.GONE);
                }
            }

            // A new listener is set on every bind, replacing the one from the holder's previous
            // order, so orderList here is the order currently shown; the action is chosen by the
            // label load set, not by state.
            item_order_gray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item_order_gray.getText().equals("申请退款")) {
                        // The refund screen receives the order id and the order's toprice under
                        // "money".
                        context.startActivity(new Intent(context, TuiKuanActivity.class)
                                .putExtra("id",orderList.id)
                                .putExtra("money",orderList.toprice) );
                    } else if (item_order_gray.getText().equals("申请退货")) {
                        context.startActivity(new Intent(context, TuiHuoActivity.class)
                                .putExtra("id",orderList.id));
                    } else if (item_order_gray.getText().equals("删除订单")) {
                        // Delete and cancel both go to the subclass's onDelete, told apart by type
                        // 1 or 2; pos is the model's own field, not the adapter position.
                        onDelete(orderList.pos,1);
                    } else if (item_order_gray.getText().equals("取消订单")) {
                        onDelete(orderList.pos,2);
                    } else if (item_order_gray.getText().equals("再次购买")) {
                        // The request is keyed by the user id read from preferences and this
                        // order's ordersn, and runs with the holder's context.
                        new GetNewaddcart(BaseApplication.BasePreferences.readUID(), orderList.ordersn, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object t) throws Exception {
                                super.onSuccess(toast, type, t);
                                // After success the order screen is closed, the cart is refreshed
                                // only if its fragment instance exists, and the main screen
                                // switches to the cart tab (3).
                                BaseApplication.INSTANCE.finishActivity(MyOrderActivity.class);
                                if(CarFragment.shopCar !=null){
                                    CarFragment.shopCar.refreshCar();
                                }
                              if (MainActivity.main != null)
                                  MainActivity.main.setBottom(3);
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // Shows whatever toast text the request hands to onEnd.
                                UtilToast.show(toast);
                            }
                        }).execute(context);
                    }
                }
            });

            // Orange dispatch also goes by its label; a label not listed here does nothing on
            // click.
            item_order_orange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item_order_orange.getText().equals("去评价")) {
                        context.startActivity(new Intent(context, CommentActivity.class).putExtra("id", orderList.id));
                    } else if (item_order_orange.getText().equals("去支付")) {
                        // Payment and receipt confirmation are left to the subclass, which gets
                        // the order's pos.
                        onFuKuan(orderList.pos);
                    } else if (item_order_orange.getText().equals("确认收货")) {
                        onSure(orderList.pos);
                    }else if (item_order_orange.getText().equals("联系卖家")){
                        // Opens Online1Activity with no extras, so that screen gets no order data.
                        context.startActivity(new Intent(context,Online1Activity.class));
                    }
                }
            });

            item_order_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking screen receives only postid.
                    context.startActivity(new Intent(context, WuLiuActivity.class).putExtra("postid", orderList.postid));
                }
            });

            // Any goods row opens the same order detail by ordersn; the clicked position and id
            // are ignored.
            item_order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("ordersn", orderList.ordersn));
                }
            });
            // A new OrderItemAdapter over this order's goods is built on each bind, so the inner
            // list always matches the bound order.
            OrderItemAdapter adapter = new OrderItemAdapter(context, orderList.list);
            item_order_listView.setAdapter(adapter);
        }
    }

    /**
     * Called with the order's pos when the orange label is "确认收货".
     */
    public abstract void onSure(int pos);

    /**
     * type is 1 for "删除订单" and 2 for "取消订单".
     */
    public abstract void onDelete(int pos, int type);

    /**
     * Called with the order's pos when the orange label is "去支付".
     */
    public abstract void onFuKuan(int pos);
}
