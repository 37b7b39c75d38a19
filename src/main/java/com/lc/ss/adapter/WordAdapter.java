/*
 * Base for grid adapters that show one string per item; subclasses only choose the string through
 * word().
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Grid of words, one item_feed cell per item.
 */
public abstract class WordAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public WordAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract String word(T item);

    @Override
    public int getCount() {
        // Items come from the caller's list, so changes to it show only after
        // notifyDataSetChanged.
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
        if (convertView == null) {
            // New cells are inflated without a parent and scaled once here. Recycled cells were
            // scaled when they were created, so only their text changes.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        }
        ((TextView) convertView.findViewById(R.id.item_feed_tv)).setText(word(list.get(position)));
        return convertView;
    }
}
