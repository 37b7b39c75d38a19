/*
 * Shows recharge options as selectable cards, with one highlighted at a time. The highlighted
 * position is kept in cuurentPosition, starting from the constructor argument. getView paints that
 * row in the selected colours and every other row in the default ones. A tap stores the new
 * position, reports the item through the abstract onItemSelect and calls notifyDataSetChanged, so
 * every visible row repaints.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetPaytype;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class RecordAdapter extends BaseAdapter {

    private Context context;
    private List<GetPaytype.Paytype> list;
    /**
     * Index of the highlighted row; a value outside 0..size-1 highlights nothing until a tap.
     */
    private int cuurentPosition = 0;

    public RecordAdapter(Context context, List<GetPaytype.Paytype> list, int cuurentPosition) {
        this.context = context;
        this.list = list;
        this.cuurentPosition = cuurentPosition;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetPaytype.Paytype info = (GetPaytype.Paytype) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chongzhi_record, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_record_layout = (LinearLayout) convertView.findViewById(R.id.item_record_layout);
            holder.item_record_num = (TextView) convertView.findViewById(R.id.item_record_num);
            holder.item_record_money = (TextView) convertView.findViewById(R.id.item_record_money);
            holder.item_record_song = (TextView) convertView.findViewById(R.id.item_record_song);
            holder.item_record_yuan = (TextView) convertView.findViewById(R.id.item_record_yuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the background and all four text colours, so a recycled row never keeps
        // the other look.
        if (cuurentPosition == position) {
            holder.item_record_layout.setBackgroundResource(R.mipmap.congzhi_1);
            holder.item_record_money.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_record_num.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_record_song.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_record_yuan.setTextColor(context.getResources().getColor(R.color.white));
            // Fires whenever the selected row is bound, not only on taps. A tap followed by
            // notifyDataSetChanged can therefore deliver the same item twice, and the initial
            // selection is reported as soon as that row is first drawn.
            onItemSelect(info);
        } else {
            holder.item_record_layout.setBackgroundResource(R.drawable.bg_zhi_dcdcdc);
            holder.item_record_num.setTextColor(context.getResources().getColor(R.color.red_fe3400));
            holder.item_record_money.setTextColor(context.getResources().getColor(R.color.gray_333));
            holder.item_record_song.setTextColor(context.getResources().getColor(R.color.red_fe3400));
            holder.item_record_yuan.setTextColor(context.getResources().getColor(R.color.red_fe3400));
        }
        // Only the num and money views get text here; song and yuan keep their layout text and are
        // only recoloured. smoney fills num, and money is wrapped as 充<money>元.
        holder.item_record_num.setText(list.get(position).smoney);
        holder.item_record_money.setText("充" + list.get(position).money + "元");
        holder.item_record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before notifyDataSetChanged, so the redraw moves the
                // highlight to this row.
                cuurentPosition = position;
                onItemSelect(info);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout item_record_layout;
        private TextView item_record_num;
        private TextView item_record_money;
        private TextView item_record_song;
        private TextView item_record_yuan;
    }

    abstract protected void onItemSelect(GetPaytype.Paytype paytype);
}
