/*
 * Shows the goods of an order as rows of a list through a BaseAdapter. getView inflates a row only
 * when no recycled view is passed, scales it with ScaleScreenHelperFactory, and caches its child
 * views in a ViewHolder kept as the view's tag. It then fills those views from the Good at that
 * position. The constructor stores the caller's list itself, so the row count follows whatever
 * that list holds when the adapter is asked.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.model.Good;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class SureOrderAdapter extends BaseAdapter {
    private Context context;
    private List<Good> list;

    public SureOrderAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the Good, so callers that need the item read it from their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // Inflation and scaling happen only for a fresh view, so a recycled view keeps the
            // scaling it already got.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_details_w, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);

            holder = new ViewHolder();
            holder.item_order_details_img = (ImageView) convertView.findViewById(R.id.item_order_details_img);
            holder.item_order_details_title = (TextView) convertView.findViewById(R.id.item_order_details_title);
            holder.item_order_details_money = (TextView) convertView.findViewById(R.id.item_order_details_money);
            holder.item_order_details_attr = (TextView) convertView.findViewById(R.id.item_order_details_attr);
            holder.item_order_details_count = (TextView) convertView.findViewById(R.id.item_order_details_count);

            // The holder stored as the tag lets the else branch skip every findViewById lookup on
            // a recycled view.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind, new or recycled, reloads the image and all texts, so nothing from the row's
        // previous item remains.
        GlideLoader.getInstance().get(context, "http://shop.example/" + list.get(position).picurl,
                holder.item_order_details_img, R.mipmap.zhanw1);

        holder.item_order_details_title.setText(list.get(position).title);
        // The price is passed through BaseApplication.changeMoneyStr rather than shown as it is.
        holder.item_order_details_money.setText(BaseApplication.changeMoneyStr(list.get(position).price));
        holder.item_order_details_attr.setText(list.get(position).attr);
        // The quantity gets a fixed prefix, e.g. num 3 shows "x 3".
        holder.item_order_details_count.setText("x " + list.get(position).num);

        return convertView;
    }

    /**
     * Filled once when a row is inflated, then reused for every later bind of that row.
     */
    public class ViewHolder{
        private ImageView item_order_details_img;
        private TextView item_order_details_title;
        private TextView item_order_details_money;
        private TextView item_order_details_attr;
        private TextView item_order_details_count;
    }
}
