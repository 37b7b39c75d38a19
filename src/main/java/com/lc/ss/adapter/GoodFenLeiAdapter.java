/*
 * Shows one text row per GetGoodType.GoodType and styles each row by the item's isCheck flag. A
 * checked row gets blue text on bg_e8e8e9, and any other row gets gray text on bg_f2f2f2. Rows are
 * recycled through a ViewHolder kept in the view's tag, so only new rows are inflated and scaled.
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

public class GoodFenLeiAdapter extends BaseAdapter {

    private Context context;
    private List<GetGoodType.GoodType> list;

    public GoodFenLeiAdapter(Context context, List<GetGoodType.GoodType> list) {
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
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first call for a row inflates and scales it once. Later calls reuse convertView and
        // read its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.good_fenlei_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.fenlei_item_tv = (TextView) convertView.findViewById(R.id.fenlei_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodFenLeiAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.fenlei_item_tv.setText(list.get(postion).title);
        // Both branches set the color and the background, so a recycled row that was checked loses
        // its highlight when it is bound to an unchecked item. The flag is only read here, and a
        // change to it appears when the row is rebound, for example after notifyDataSetChanged.
        if (list.get(postion).isCheck) {
            viewHolder.fenlei_item_tv.setTextColor(context.getResources().getColor(R.color.blue_25489c));
            viewHolder.fenlei_item_tv.setBackgroundResource(R.drawable.bg_e8e8e9);
        } else {
            viewHolder.fenlei_item_tv.setTextColor(context.getResources().getColor(R.color.gray_333));
            viewHolder.fenlei_item_tv.setBackgroundResource(R.drawable.bg_f2f2f2);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView fenlei_item_tv;
    }
}
