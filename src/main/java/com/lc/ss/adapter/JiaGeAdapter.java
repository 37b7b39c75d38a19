/*
 * Shows JiaGe options as single text rows whose colors follow each item's isCheck flag. The
 * adapter only reads the flag and never changes it. Whoever owns the shared list must toggle it
 * and call notifyDataSetChanged to restyle the rows.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.JiaGe;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class JiaGeAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by the constructor argument, which is shared by reference.
     */
    private List<JiaGe> list = new ArrayList<>();
    private Context context;

    public JiaGeAdapter(Context context, List<JiaGe> list){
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
        ViewHolder holder = null;
        if (convertView == null){
            // The row is inflated and scaled only when there is no recycled view; otherwise the
            // tagged holder is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jiage,null);

            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();

            holder.item_jiage_title = (TextView) convertView.findViewById(R.id.item_jiage_title);

            convertView.setTag(holder);
        }else {
            holder = (JiaGeAdapter.ViewHolder) convertView.getTag();
        }
        holder.item_jiage_title.setText(list.get(position).title);
        // Both background and text color are set in each branch, so a recycled row never keeps the
        // colors of the other state.
        if (list.get(position).isCheck){
            holder.item_jiage_title.setBackgroundColor(context.getResources().getColor(R.color.gray_e8e8e9));
            holder.item_jiage_title.setTextColor(context.getResources().getColor(R.color.blue_25489c));
        }else {
            holder.item_jiage_title.setBackgroundColor(context.getResources().getColor(R.color.gray_f2f2f2));
            holder.item_jiage_title.setTextColor(context.getResources().getColor(R.color.gray_333));
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView item_jiage_title;
    }
}
