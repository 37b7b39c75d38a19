/*
 * Lists good categories. Each row shows a title above a nested MyGridview, whose cells come from a
 * ClassifyIconAdapter built on that category's own list. Rows are reused through a holder stored
 * in the view's tag.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetGoodType;
import com.lc.ss.widget.MyGridview;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<GetGoodType.GoodType> list;

    public GoodClassifyAdapter(Context context, List<GetGoodType.GoodType> list) {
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
        if (convertView == null) {
            // Inflated with a null root and scaled only once for each newly created row.
            convertView = LayoutInflater.from(context).inflate(R.layout.good_classify_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_top_tv = convertView.findViewById(R.id.item_top_tv);
            holder.classify_item_gridview = convertView.findViewById(R.id.classify_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_top_tv.setText(list.get(position).title);
        // A new ClassifyIconAdapter is set on every bind, so a reused row's grid shows the current
        // category's items rather than the previous one's.
        holder.classify_item_gridview.setAdapter(new ClassifyIconAdapter(context, list.get(position).list));

        return convertView;
    }

    private class ViewHolder {
        private TextView item_top_tv;
        private MyGridview classify_item_gridview;
    }
}
