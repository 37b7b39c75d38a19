/*
 * Binds a list of Ticket coupons to a RecyclerView. The adapter creates one concrete holder type,
 * ViewHolderOne, for every row, and onBindViewHolder hands the ticket to that holder's load
 * method. load fills in the amount, title, minimum-spend text and validity period, and picks a
 * background image from the ticket's condition code. The list is held by reference and read at
 * bind time.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.model.Ticket;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private Context context;
    private List<Ticket> list;
    public CouponAdapter(Context context,List<Ticket> list) {
        this.context=context;
        this.list=list;
    }
    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, so every row gets a ViewHolderOne. The layout is
        // inflated against the parent with attachToRoot false, as RecyclerView requires, and
        // passes through the scaling helper before the holder looks up its views.
        return new ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coupon, viewGroup, false)),context);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // All field-to-view work lives in the holder's load, so another row layout would only need
        // another ViewHolder subclass.
        viewHolder.load(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Abstract base so the adapter can bind through load(Ticket) without knowing which holder
     * subclass it created.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void load(Ticket ticket);
    }

    private class ViewHolderOne extends ViewHolder{
        private Context context;
        private LinearLayout item_coupon_layout;
        private TextView item_coupon_rmoney,item_coupon_title,item_coupon_fmoney,item_coupon_time;
        /**
         * Child views are looked up once per holder here; load then only sets text and backgrounds
         * each time the holder is reused.
         */
        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context=context;
            item_coupon_layout=itemView.findViewById(R.id.item_coupon_layout);
            item_coupon_rmoney=itemView.findViewById(R.id.item_coupon_rmoney);
            item_coupon_title=itemView.findViewById(R.id.item_coupon_title);
            item_coupon_fmoney=itemView.findViewById(R.id.item_coupon_fmoney);
            item_coupon_time=itemView.findViewById(R.id.item_coupon_time);
        }

        @Override
        public void load(Ticket ticket) {
            item_coupon_rmoney.setText(ticket.rmoney);
            item_coupon_title.setText(ticket.title);
            // The minimum spend is wrapped in fixed text, so an fmoney of 50 reads as the prefix,
            // then 50, then the suffix.
            item_coupon_fmoney.setText("满"+ticket.fmoney+"元可用");
            // Validity period: the start ftime and the end ttime are each formatted with
            // BaseApplication.stampToDatedot and joined with a hyphen.
            item_coupon_time.setText(BaseApplication.stampToDatedot(ticket.ftime)+"-"+BaseApplication.stampToDatedot(ticket.ttime));
            //1可用;2已用;3过期
            if (ticket.condition.equals("1")){
                item_coupon_layout.setBackgroundResource(R.mipmap.xjq);
            }else if (ticket.condition.equals("2")){
                item_coupon_layout.setBackgroundResource(R.mipmap.xjq_ysy);
            }else if (ticket.condition.equals("3")){
                item_coupon_layout.setBackgroundResource(R.mipmap.xjq_ygg);
            }
        }
    }
}
