/*
 * Feeds a list of GetReduction.Reduction entries into an AdapterView, one row per entry with a
 * label built from fmoney and rmoney. getView reuses convert views through a ViewHolder stored in
 * the view's tag. It styles each row from the entry's isCheck flag: the underline is shown and the
 * text is blue when the flag is set, and the line is hidden and the text gray otherwise. The
 * adapter only reads the flag; which entry is checked is decided elsewhere.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetReduction;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ManJianTopAdapter extends BaseAdapter {
    private List<GetReduction.Reduction> list;
    private Context context;

    public ManJianTopAdapter(Context context, List<GetReduction.Reduction> list) {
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
            // A row is inflated and scaled only when there is no view to recycle. Its child
            // lookups are cached in the tag, so recycled rows skip findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.man_jian_top_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            viewHolder = new ViewHolder();
            viewHolder.man_jian_top_item_tv = (TextView) view.findViewById(R.id.man_jian_top_item_tv);
            viewHolder.man_jian_top_item_line = view.findViewById(R.id.man_jian_top_item_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For example, fmoney 100 and rmoney 20 give the label "满100减20".
        viewHolder.man_jian_top_item_tv.setText("满" + list.get(i).fmoney + "减" + list.get(i).rmoney);
        if (list.get(i).isCheck){
            viewHolder.man_jian_top_item_line.setVisibility(View.VISIBLE);
            viewHolder.man_jian_top_item_tv.setTextColor(context.getResources().getColor(R.color.blue_25489c));
        }else {
            // INVISIBLE keeps the line's space, unlike GONE, so checked and unchecked rows have
            // the same height. Both branches are needed because a recycled row may carry the
            // previous entry's style.
            viewHolder.man_jian_top_item_line.setVisibility(View.INVISIBLE);
            viewHolder.man_jian_top_item_tv.setTextColor(context.getResources().getColor(R.color.gray_333));
        }
        return view;
    }

    private class ViewHolder {
        private TextView man_jian_top_item_tv;
        private View man_jian_top_item_line;
    }
}
