/*
 * Feeds a grid of picked image paths plus a trailing add cell, capped at six cells. getCount sizes
 * the cells from the list, and getView binds each position either as an image with a delete button
 * or as the add cell. Taps go to the three abstract callbacks a subclass implements: onClick and
 * onDelete get the image's position, and onSelect serves the add cell. The list is held by
 * reference, so callers change it and then call notifyDataSetChanged.
 */
package com.lc.ss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.ss.R;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class PostAdapter extends BaseAdapter {

    private List<String> list;
    private Activity context;

    public PostAdapter(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list gives 1 (only the add cell), 1 to 5 paths give size + 1, and six or more
        // give 6, so the add cell drops out. Example: 3 paths give 4 cells; 6 paths give 6 cells,
        // all of them images.
        return list.size() != 0 ? list.size() < 6 ? list.size() + 1 : 6 : 1;
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers read paths from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public ImageView adapter_post_image;
        public LinearLayout adapter_post_delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; recycled views are not reused
        convertView = LayoutInflater.from(context).inflate(R.layout.item_post, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        ViewHolder holder = new ViewHolder();
        holder.adapter_post_image = (ImageView) convertView.findViewById(R.id.adapter_post_image);
        holder.adapter_post_delete = (LinearLayout) convertView.findViewById(R.id.adapter_post_delete);
        convertView.setTag(holder);
        holder.adapter_post_image.setOnClickListener(null);
        // Positions inside the list show an image, whose tap goes to onClick, with a delete button.
        // The position just past the list is the add cell.
        if (list.size() != 0 && list.size() - 1 >= position) {
            // The add-cell icon is also Glide's placeholder while the path loads.
            GlideLoader.getInstance().get(context, list.get(position), holder.adapter_post_image, R.mipmap.fabu_jiahao);
            holder.adapter_post_delete.setVisibility(View.VISIBLE);
            holder.adapter_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostAdapter.this.onClick(position);
                }
            });
            holder.adapter_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time; it stays current only if the
                    // adapter is refreshed after the list changes.
                    onDelete(position);
                }
            });
        } else {
            holder.adapter_post_image.setImageResource(R.mipmap.fabu_jiahao);
            holder.adapter_post_delete.setVisibility(View.GONE);
            holder.adapter_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect();
                }
            });
        }
        return convertView;
    }

    public abstract void onSelect();

    public abstract void onClick(int position);

    public abstract void onDelete(int position);
}
