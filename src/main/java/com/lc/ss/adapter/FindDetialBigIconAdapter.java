/*
 * Lists a post's images as plain ImageViews and loads each one from its relative path through the
 * shared Glide loader.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.ss.R;
import com.lc.ss.conn.GetPostDetail;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.List;

/**
 * The pictures of a post, one full-width image per row.
 */
public class FindDetialBigIconAdapter extends BaseAdapter {
    private Context context;
    private List<GetPostDetail.PostImg> list;

    public FindDetialBigIconAdapter(Context context, List<GetPostDetail.PostImg> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter only ever creates ImageViews, so a recycled view can be cast directly.
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(context);
            // With full width and wrap-content height, adjustViewBounds lets each row's height
            // follow the image's aspect ratio.
            img.setAdjustViewBounds(true);
            img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        // The stored img is a relative path joined to a fixed base address; the placeholder shows
        // until the image loads.
        GlideLoader.getInstance().get(context, "http://shop.example/" + list.get(position).img, img, R.mipmap.zhanw2);
        return img;
    }
}
