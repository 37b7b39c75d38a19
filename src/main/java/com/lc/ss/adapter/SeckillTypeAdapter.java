/*
 * Shows seckill time slots as tabs, each titled with its period and the 场 suffix. Selection lives
 * in each item's isCheck flag: checked tabs get a visible underline and blue text, and the others
 * a hidden underline and grey text. The adapter never changes isCheck itself, so whoever changes
 * it must call notifyDataSetChanged to repaint.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.SeckillType;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class SeckillTypeAdapter extends BaseAdapter {

    /**
     * Public and held by reference, so callers can flip isCheck on its items directly.
     */
    public List<SeckillType> list = new ArrayList<>();
    private Context context;

    public SeckillTypeAdapter(Context context, List<SeckillType> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; the holder kept in the tag
        // saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seckill_type, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_type_title = (TextView) convertView.findViewById(R.id.item_type_title);
            holder.item_type_line = (TextView) convertView.findViewById(R.id.item_type_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_type_title.setText(list.get(position).period + "场");
        if (list.get(position).isCheck) {
            holder.item_type_line.setVisibility(View.VISIBLE);
            holder.item_type_title.setTextColor(context.getResources().getColor(R.color.blue_25489c));
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so a tab's height is the
            // same whether it is checked or not.
            holder.item_type_line.setVisibility(View.INVISIBLE);
            holder.item_type_title.setTextColor(context.getResources().getColor(R.color.gray_333));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView item_type_title;
        private TextView item_type_line;
    }
}
