/*
 * Shows address search suggestions as plain strings, one text row each, using the route_inputs
 * layout. Rows are inflated and scaled once and reused through a holder kept in the view's tag.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址显示adapter
 */

public class LocationChooseSearchAdapter extends BaseAdapter {

    private Context context;
    private List<String> poiItems = new ArrayList<>();

    public LocationChooseSearchAdapter(Context context,List<String> poiItems){
        this.context = context;
        this.poiItems = poiItems;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflation and scaling happen only for a new row; a recycled row is already scaled and
        // carries its holder.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.route_inputs,null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.online_user_list_item_textview = (TextView) convertView.findViewById(R.id.online_user_list_item_textview);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding the text on every call keeps a recycled row from showing an earlier
        // suggestion.
        holder.online_user_list_item_textview.setText(poiItems.get(position));

        return convertView;
    }

    private class ViewHolder{
        private TextView online_user_list_item_textview;
    }
}
