/*
 * Lists GetUseticket.Ticket coupons in a BaseAdapter and reports which one is tapped. The class is
 * abstract: a caller subclasses it and implements onChangeCoupon, which getView wires to each
 * row's click. Rows reuse a convertView through a tagged ViewHolder. Each bind sets the rmoney and
 * title texts, a label built from fmoney, and a range from ftime to ttime.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetUseticket;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class UseCouponAdapter extends BaseAdapter {
    private Context context;
    private List<GetUseticket.Ticket> list;

    public UseCouponAdapter(Context context, List<GetUseticket.Ticket> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Receives the tapped row's index, which the implementer resolves against the same list it
     * passed to the constructor.
     */
    public abstract void onChangeCoupon(int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            // Scaling runs only on a freshly inflated row; a recycled row keeps the scaling it
            // already has.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);

            holder = new ViewHolder();
            holder.item_coupon_layout = (LinearLayout) convertView.findViewById(R.id.item_coupon_layout);
            holder.item_coupon_rmoney = (TextView) convertView.findViewById(R.id.item_coupon_rmoney);
            holder.item_coupon_title = (TextView) convertView.findViewById(R.id.item_coupon_title);
            holder.item_coupon_fmoney = (TextView) convertView.findViewById(R.id.item_coupon_fmoney);
            holder.item_coupon_time = (TextView) convertView.findViewById(R.id.item_coupon_time);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item_coupon_rmoney.setText(list.get(position).rmoney);
        holder.item_coupon_title.setText(list.get(position).title);
        // fmoney is placed inside fixed label text, e.g. fmoney 100 puts 100 between the two fixed
        // parts.
        holder.item_coupon_fmoney.setText("满" + list.get(position).fmoney + "元可用");
        // Both timestamps go through stampToDatedot and are joined with "-" to form one range
        // string.
        holder.item_coupon_time.setText(BaseApplication.stampToDatedot(list.get(position).ftime) + "-" +
                BaseApplication.stampToDatedot(list.get(position).ttime));

        // The listener is replaced on each bind, so a recycled row reports its current position,
        // not the one it was created for.
        holder.item_coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeCoupon(position);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        private LinearLayout item_coupon_layout;
        private TextView item_coupon_rmoney;
        private TextView item_coupon_title;
        private TextView item_coupon_fmoney;
        private TextView item_coupon_time;
    }
}
