/*
 * Lists GetGoodType.Good entries as single text rows in a ListView. Each row's look depends on
 * isCheck: blue text on bg_white when set, and gray text on bg_f8f8f9 otherwise. getView reuses
 * convertView together with the ViewHolder in its tag, so only new rows are inflated and scaled.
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
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodFenLeiTwoAdapter extends BaseAdapter {

    private Context context;
    private List<GetGoodType.Good> list;

    public GoodFenLeiTwoAdapter(Context context, List<GetGoodType.Good> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Good itself, so a click handler can cast it back from the adapter.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        GoodFenLeiTwoAdapter.ViewHolder viewHolder;
        // A row is inflated and its TextView found only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.good_fenlei_two_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new GoodFenLeiTwoAdapter.ViewHolder();
            viewHolder.fenlei_two_item_tv = (TextView) convertView.findViewById(R.id.fenlei_two_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodFenLeiTwoAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.fenlei_two_item_tv.setText(list.get(postion).title);
        // Color and background are both written in each branch so that no state survives from the
        // row's previous item. The title is always rebound before the style.
        if (list.get(postion).isCheck) {
            viewHolder.fenlei_two_item_tv.setTextColor(context.getResources().getColor(R.color.blue_25489c));
            viewHolder.fenlei_two_item_tv.setBackgroundResource(R.drawable.bg_white);
        } else {
            viewHolder.fenlei_two_item_tv.setTextColor(context.getResources().getColor(R.color.gray_333));
            viewHolder.fenlei_two_item_tv.setBackgroundResource(R.drawable.bg_f8f8f9);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView fenlei_two_item_tv;
    }
}
