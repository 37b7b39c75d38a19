/*
 * Lists GetComboList.ComboList entries, each row showing an image, title, price, item count with
 * original total, and a nested horizontal list of the entry's goods through MealGoodAdapter. Rows
 * are recycled through a ViewHolder kept in the view's tag. Tapping the price label opens
 * LoginActivity when the stored user id is empty. Otherwise it opens SureOrderActivity with types
 * "3" and the entry's id as cid.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.SureOrderActivity;
import com.lc.ss.conn.GetComboList;
import com.lc.ss.widget.HorizontalListView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MealAreaAdapter extends BaseAdapter {
    private Context context;
    private List<GetComboList.ComboList> list;

    public MealAreaAdapter(Context context, List<GetComboList.ComboList> list) {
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
            // Inflation, scaling and view lookup happen only for a new row; recycled rows take
            // their holder from the tag.
            view = LayoutInflater.from(context).inflate(R.layout.meal_area_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            viewHolder = new ViewHolder();
            viewHolder.meal_item_h_listview = (HorizontalListView) view.findViewById(R.id.meal_item_h_listview);
            viewHolder.meal_area_item_title = (TextView) view.findViewById(R.id.meal_area_item_title);
            viewHolder.meal_area_item_money = (TextView) view.findViewById(R.id.meal_area_item_money);
            viewHolder.meal_area_item_icon = (ImageView) view.findViewById(R.id.meal_area_item_icon);
            viewHolder.meal_item_old_money = (TextView) view.findViewById(R.id.meal_item_old_money);
            viewHolder.meal_item_total = (TextView) view.findViewById(R.id.meal_item_total);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image URL is picurl appended to a fixed image base URL.
        GlideLoader.getInstance().get(context, "http://images.example/" + list.get(i).picurl, viewHolder.meal_area_item_icon, R.mipmap.zhanw1);
        viewHolder.meal_area_item_title.setText(list.get(i).title);
        viewHolder.meal_area_item_money.setText("¥ " + list.get(i).price);
        // For example, an entry with 3 goods and total 120 gives "共3件原价¥120"; the count comes from
        // the size of the nested list.
        viewHolder.meal_item_old_money.setText("共"+list.get(i).list.size()+"件原价¥" + list.get(i).total);
        viewHolder.meal_item_total.setText("套餐价¥" + list.get(i).price);
        // A new MealGoodAdapter is built on every bind, so a recycled row's inner list always
        // shows the goods of the entry now at position i.
        viewHolder.meal_item_h_listview.setAdapter(new MealGoodAdapter(context, list.get(i).list));
        // The listener is set again on each bind. It captures the final i and reads list.get(i)
        // only when tapped.
        viewHolder.meal_item_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id sends the tap to login instead of order confirmation.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // types is sent as the string "3", not as an int.
                    context.startActivity(new Intent(context, SureOrderActivity.class).putExtra("types","3").putExtra("cid",list.get(i).id));
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView meal_area_item_title;
        private TextView meal_area_item_money;
        private TextView meal_item_old_money;
        private TextView meal_item_total;
        private HorizontalListView meal_item_h_listview;
        private ImageView meal_area_item_icon;
    }
}
