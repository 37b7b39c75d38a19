/*
 * Backs the image grid inside a post row. Each cell loads one Icon's img path, appended to the
 * fixed host prefix, with a placeholder. Tapping a cell stores a copy of the whole icon list in
 * the static BaseApplication.list, then starts BigIconActivity with the tapped index as the
 * "position" extra.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.BigIconActivity;
import com.lc.ss.model.Icon;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class FindIconAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Icon> list;

    public FindIconAdapter(Context context, ArrayList<Icon> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and scaled once, then reused through the tag-stored holder. Only the
        // image and the listener are rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.find_icon_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.find_icon_item = convertView.findViewById(R.id.find_icon_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideLoader.getInstance().get(
                context,
                "http://shop.example/" + list.get(position).img,
                holder.find_icon_item,
                R.mipmap.zhanw2);
        holder.find_icon_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.clone makes a shallow copy. Later changes to this adapter's list do
                // not change what the viewer reads, though the Icon objects themselves are shared.
                BaseApplication.list = (ArrayList<Icon>) list.clone();
                context.startActivity(
                        new Intent(context, BigIconActivity.class)
                                .putExtra("position", position));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView find_icon_item;
    }
}
