/*
 * Lists brands as single text rows and marks those whose isCheck flag is set with a different
 * background and text color. Selection state lives in the PinPai models themselves and the adapter
 * only reads it, so code that changes isCheck must refresh the list for the colors to update.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.PinPai;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

//品牌适配器
public class PinPaiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty default is replaced by the constructor argument, so a null argument leaves this
     * field null.
     */
    private List<PinPai> list = new ArrayList<>();

    public PinPaiAdapter(Context context, List<PinPai> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the order adapters, returns the PinPai itself.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * @param convertView 用来复用的View对象<br>
     *                    用法：当View为空时，new出来，如果不为空直接使用。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated, passed to the scale helper and tagged with its holder; a recycled
        // row reuses the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pinpai, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder.item_pinpai_title = (TextView) convertView.findViewById(R.id.item_pinpai_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_pinpai_title.setText(list.get(position).title);
        // Both branches set background and text color, so a recycled row never keeps the other
        // state's colors: checked rows use gray_e8e8e9 with blue_25489c, unchecked rows use
        // gray_f2f2f2 with gray_333.
        if (list.get(position).isCheck) {
            holder.item_pinpai_title.setBackgroundColor(context.getResources().getColor(R.color.gray_e8e8e9));
            holder.item_pinpai_title.setTextColor(context.getResources().getColor(R.color.blue_25489c));
        } else {
            holder.item_pinpai_title.setBackgroundColor(context.getResources().getColor(R.color.gray_f2f2f2));
            holder.item_pinpai_title.setTextColor(context.getResources().getColor(R.color.gray_333));
        }
        return convertView;
    }

    /**
     * Holds the single title view of one row.
     */
    private class ViewHolder {
        private TextView item_pinpai_title;
    }
}
