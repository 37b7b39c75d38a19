package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.Type;
import com.lc.ss.model.TypeTop;
import com.lc.ss.view.HotLayout;
import com.lc.ss.view.ShuXingView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Each row is a TypeTop group whose Type values are laid out in a ShuXingView. Subclasses learn of
 * a selection through onTypeChange.
 */
public abstract class GoodTypeAdapter extends BaseAdapter {

    private Context context;
    private List<TypeTop> list;

    public GoodTypeAdapter(Context context, List<TypeTop> list) {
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
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. Each row is rebuilt
        // from the data, and the holder is never stored as a tag.
        View view = LayoutInflater.from(context).inflate(R.layout.good_type_list_item, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder holder = new ViewHolder();
        holder.item_top_tv = (TextView) view.findViewById(R.id.item_top_tv);
        holder.good_type_item_shuxing = (ShuXingView) view.findViewById(R.id.good_type_item_shuxing);
        holder.good_type_item_shuxing.setItemlist(list.get(position).list);
        holder.item_top_tv.setText(list.get(position).title);
        holder.good_type_item_shuxing.setOnItemClickListener(new HotLayout.OnItemClickListener<Type>() {
            @Override
            public void onItemClick(View v, boolean isClick, Type item) {
                // Every isCheck in this row is cleared before item is set, which keeps at most one
                // selected Type per TypeTop. Other rows keep their selection.
                for (int i = 0; i < list.get(position).list.size(); i++) {
                    list.get(position).list.get(i).isCheck = false;
                }
                item.isCheck = true;
                // This runs after the flags have changed, so the subclass sees the new selection.
                onTypeChange();
            }
        });
        return view;
    }

    /**
     * Invoked from a click in a row, once that row's isCheck flags are updated.
     */
    protected abstract void onTypeChange();

    private class ViewHolder {
        private TextView item_top_tv;
        private ShuXingView good_type_item_shuxing;
    }

}
