/*
 * Shows GetCombo.Combo titles in an AdapterView, one row each, recycling rows through a ViewHolder
 * kept in the view's tag. Each row's underline is visible only while the combo's isCheck flag is
 * set. The flag is set elsewhere and is read each time getView draws a row, so a change appears
 * only after the list redraws.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetCombo;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MealAreaTopAdapter extends BaseAdapter {
    private List<GetCombo.Combo> list;
    private Context context;

    public MealAreaTopAdapter(Context context, List<GetCombo.Combo> list) {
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
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // A new row is inflated and scaled only when no convert view is given; otherwise the
            // cached holder is reused.
            view = LayoutInflater.from(context).inflate(R.layout.meal_area_top_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            viewHolder = new ViewHolder();
            viewHolder.meal_top_item_tv = (TextView) view.findViewById(R.id.meal_top_item_tv);
            viewHolder.meal_top_item_line = view.findViewById(R.id.meal_top_item_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.meal_top_item_tv.setText(list.get(i).title);
        // Both branches set the visibility because a recycled row may still carry the previous
        // combo's state.
        if (list.get(i).isCheck){
            viewHolder.meal_top_item_line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.meal_top_item_line.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        private TextView meal_top_item_tv;
        private View meal_top_item_line;
    }
}
