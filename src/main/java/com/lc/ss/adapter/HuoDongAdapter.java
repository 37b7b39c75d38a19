/*
 * Shows GetActive.Active entries as an image-only list with no click handling of its own. Rows are
 * inflated and scaled once, then reused through a holder kept in the view's tag. Each bind reloads
 * the picture from the image server prefix plus the entry's picurl.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.ss.R;
import com.lc.ss.conn.GetActive;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class HuoDongAdapter extends BaseAdapter {

    private Context context;
    private List<GetActive.Active> list;


    public HuoDongAdapter(Context context, List<GetActive.Active> list) {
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
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // Scaling is tied to inflation because a recycled row was already scaled when it was
            // first created.
            convertView = LayoutInflater.from(context).inflate(R.layout.huodong_list_item,null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.huodong_item_img = (ImageView) convertView.findViewById(R.id.huodong_item_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loaded on every bind so a recycled row never keeps the picture of the entry it showed
        // before.
        GlideLoader.getInstance().get(context,"http://img-server.example/" + list.get(position).picurl,holder.huodong_item_img,R.mipmap.banner_zhanw);

        return convertView;
    }

    private class ViewHolder{
        private ImageView huodong_item_img;
    }


}
