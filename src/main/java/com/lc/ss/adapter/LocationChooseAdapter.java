/*
 * Lists PoiItem results for choosing a location, showing each item's title and snippet. The first
 * row is styled apart from the rest with its own icon and a red title. Rows are inflated and
 * scaled once and then reused through a holder kept in the view's tag.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置选择适配器
 */

public class LocationChooseAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; indexes in getView map straight into
     * it.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private Context context;

    public LocationChooseAdapter(Context context,List<PoiItem> poiItems){
        this.context = context;
        this.poiItems = poiItems;
    }


    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PoiItem, so callers needing the item
        // must index poiItems themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_choose,null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();

            holder.location_choose_dingwei = (ImageView) convertView.findViewById(R.id.location_choose_dingwei);
            holder.location_choose_dangqian = (TextView) convertView.findViewById(R.id.location_choose_dangqian);
            holder.location_choose_name = (TextView) convertView.findViewById(R.id.location_choose_name);
            holder.location_choose_address = (TextView) convertView.findViewById(R.id.location_choose_address);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 gets its own icon and title color. The else branch sets both back, so a recycled
        // first row does not pass that styling to later positions.
        if (position == 0){
            holder.location_choose_dingwei.setImageResource(R.mipmap.diqu_1);
            holder.location_choose_dangqian.setVisibility(View.GONE);
            holder.location_choose_name.setTextColor(context.getResources().getColor(R.color.red_fe3400));
            holder.location_choose_name.setText(poiItems.get(position).getTitle());
            holder.location_choose_address.setText(poiItems.get(position).getSnippet());
        }else {
            holder.location_choose_dingwei.setImageResource(R.mipmap.diqu);
            holder.location_choose_dangqian.setVisibility(View.GONE);
            holder.location_choose_name.setTextColor(context.getResources().getColor(R.color.gray_333));
            holder.location_choose_name.setText(poiItems.get(position).getTitle());
            holder.location_choose_address.setText(poiItems.get(position).getSnippet());
        }

        return convertView;
    }

    private class ViewHolder{
        private ImageView location_choose_dingwei;
        private TextView location_choose_dangqian;
        private TextView location_choose_name;
        private TextView location_choose_address;
    }
}
