/*
 * Binds the goods of one order as rows of image, title, formatted price, attribute text and
 * quantity, using OrderGood models and the item_order_details layout. OrderAdapter builds one of
 * these for each bound order to fill that order's inner goods list. Rows are inflated only when no
 * recycled view is given, and their child views are cached in a ViewHolder stored as the tag, so
 * later getView calls only rebind data.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.model.OrderGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderGood> list;

    public OrderItemAdapter(Context context, List<OrderGood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The order's goods list is used directly; it must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, not the OrderGood.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, passed to the scale helper and given a ViewHolder tag; a recycled
        // row reads its holder back from the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_order_details,null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_order_details_img = (ImageView) convertView.findViewById(R.id.item_order_details_img);
            holder.item_order_details_title = (TextView) convertView.findViewById(R.id.item_order_details_title);
            holder.item_order_details_money = (TextView) convertView.findViewById(R.id.item_order_details_money);
            holder.item_order_details_attr = (TextView) convertView.findViewById(R.id.item_order_details_attr);
            holder.item_order_details_count = (TextView) convertView.findViewById(R.id.item_order_details_count);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image path gets the fixed host prefix with the placeholder shown until it loads; num
        // 1 prints as "x 1".
        GlideLoader.getInstance().get(context, "http://shop.example/" + list.get(position).picurl,holder.item_order_details_img,R.mipmap.zhanw1);
        holder.item_order_details_title.setText(list.get(position).title);
        holder.item_order_details_money.setText(BaseApplication.changeMoneyStr(list.get(position).price));
        holder.item_order_details_attr.setText(list.get(position).attr);
        holder.item_order_details_count.setText("x "+list.get(position).num);
        return convertView;
    }

    /**
     * Holds one row's five child views between getView calls.
     */
    public class ViewHolder{
        private ImageView item_order_details_img;
        private TextView item_order_details_title;
        private TextView item_order_details_money;
        private TextView item_order_details_attr;
        private TextView item_order_details_count;
    }
}
