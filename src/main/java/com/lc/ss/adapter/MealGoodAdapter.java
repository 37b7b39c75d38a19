/*
 * Fills the horizontal list inside a MealAreaAdapter row with the goods of one combo, each cell
 * showing an image, title and price. Cells are recycled through a ViewHolder kept in the view's
 * tag. meal_item_jia_layout is shown on every cell except the last, where it is hidden.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetComboList;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MealGoodAdapter extends BaseAdapter {
    private Context context;
    private List<GetComboList.Good> list;

    public MealGoodAdapter(Context context, List<GetComboList.Good> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflation, scaling and lookups run only for a new cell; recycled cells reuse the
            // holder from the tag.
            view = LayoutInflater.from(context).inflate(R.layout.meal_good_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            viewHolder = new ViewHolder();
            viewHolder.meal_item_jia_layout = (LinearLayout) view.findViewById(R.id.meal_item_jia_layout);
            viewHolder.meal_good_item_icon = (ImageView) view.findViewById(R.id.meal_good_item_icon);
            viewHolder.meal_good_item_title = (TextView) view.findViewById(R.id.meal_good_item_title);
            viewHolder.meal_good_item_money = (TextView) view.findViewById(R.id.meal_good_item_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image URL is picurl appended to a fixed image base URL.
        GlideLoader.getInstance().get(context, "http://images.example/" + list.get(i).picurl, viewHolder.meal_good_item_icon, R.mipmap.zhanw1);
        viewHolder.meal_good_item_title.setText(list.get(i).title);
        // The price is shown after "¥ " exactly as the string arrives.
        viewHolder.meal_good_item_money.setText("¥ " + list.get(i).price);
        // With 3 goods, positions 0 and 1 show meal_item_jia_layout and position 2 hides it; a
        // single-good list hides it on its only cell. GONE also frees its space. Both branches are
        // needed because a cell that was last may be recycled into a middle position.
        if (i == list.size()-1){
            viewHolder.meal_item_jia_layout.setVisibility(View.GONE);
        }else {
            viewHolder.meal_item_jia_layout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView meal_good_item_icon;
        private TextView meal_good_item_money;
        private TextView meal_good_item_title;
        private LinearLayout meal_item_jia_layout;
    }
}
