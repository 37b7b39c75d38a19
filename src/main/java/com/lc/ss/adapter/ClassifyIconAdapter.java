/*
 * Supplies cells for an adapter view from a list of GetGoodType.Good items, each showing an image
 * and the item's title. The image comes from a fixed base URL plus the item's picurl. getView
 * reuses convertView when one is offered, keeping the looked-up child views in a ViewHolder stored
 * as the view's tag. It then rebinds the image, text and click handler for the current position,
 * and tapping a cell opens GoodListActivity for that item with type 0.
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
import com.lc.ss.activity.GoodListActivity;
import com.lc.ss.conn.GetGoodType;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ClassifyIconAdapter extends BaseAdapter {
    private Context context;
    private List<GetGoodType.Good> list;

    public ClassifyIconAdapter(Context context, List<GetGoodType.Good> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent and then scaled once; a recycled view was already scaled,
            // so scaling runs only on this branch.
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_icon_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.classify_icon_item_layout = (LinearLayout) convertView.findViewById(R.id.classify_icon_item_layout);
            viewHolder.classify_icon_item_img = (ImageView) convertView.findViewById(R.id.classify_icon_item_img);
            viewHolder.classify_icon_item_tv = (TextView) convertView.findViewById(R.id.classify_icon_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // picurl is appended to the fixed base URL, and since the ImageView may be reused, each
        // bind starts a fresh load into it.
        GlideLoader.getInstance().get(context,"http://shop.example/" + list.get(position).picurl,viewHolder.classify_icon_item_img,R.mipmap.zhanw1);
        viewHolder.classify_icon_item_tv.setText(list.get(position).title);

        // A new listener is set on every bind so a recycled cell opens the item now at this
        // position, not the one it first showed; the Good's topTitle, not its title, travels as
        // the "title" extra.
        viewHolder.classify_icon_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GoodListActivity.class).putExtra("id",list.get(position).id).putExtra("title",list.get(position).topTitle).putExtra("type",0));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout classify_icon_item_layout;
        private ImageView classify_icon_item_img;
        private TextView classify_icon_item_tv;
    }
}
