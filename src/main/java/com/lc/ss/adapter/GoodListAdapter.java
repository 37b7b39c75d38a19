/*
 * A ListView adapter showing one row per SearchGood, with image, title, price and sales count.
 * Tapping the row's layout opens GoodDetailActivity for that good. Row views are found once and
 * kept in a ViewHolder tag. Each getView rebinds all fields and the click listener for the current
 * position.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.model.SearchGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {

    private Context context;
    private List<SearchGood> list;

    public GoodListAdapter(Context context, List<SearchGood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and scaled. A reused convertView returns its cached holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.good_list_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.good_item_layout = (LinearLayout) convertView.findViewById(R.id.good_item_layout);
            viewHolder.good_item_img = (ImageView) convertView.findViewById(R.id.good_item_img);
            viewHolder.good_item_title = (TextView) convertView.findViewById(R.id.good_item_title);
            viewHolder.good_item_price = (TextView) convertView.findViewById(R.id.good_item_price);
            viewHolder.good_item_sale = (TextView) convertView.findViewById(R.id.good_item_sale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodListAdapter.ViewHolder) convertView.getTag();
        }
        // picurl is appended to the host prefix, and R.mipmap.zhanw1 is the placeholder.
        GlideLoader.getInstance().get(context,
                "http://shop.example/" + list.get(position).picurl,
                viewHolder.good_item_img,
                R.mipmap.zhanw1);
        viewHolder.good_item_title.setText(list.get(position).title);
        // price is shown as given after the ¥ sign, so "12.5" becomes "¥12.5". hits follows 销量
        // (sales).
        viewHolder.good_item_price.setText("¥" + list.get(position).price);
        viewHolder.good_item_sale.setText("销量" + list.get(position).hits);
        // The listener is replaced on every bind, and the final position is captured by the
        // closure. A recycled row therefore opens the good it now shows, not the one it held
        // before.
        viewHolder.good_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the good's id under "id" and the constant 1 under
                // "type".
                context.startActivity(new Intent(context, GoodDetailActivity.class)
                        .putExtra("id", list.get(position).id)
                        .putExtra("type", 1));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView good_item_img;
        private TextView good_item_title;
        private TextView good_item_price;
        private TextView good_item_sale;
        private LinearLayout good_item_layout;
    }

}
