/*
 * Displays gift options, each with a title, a price prefixed with the yuan sign, and an image
 * loaded from the fixed host prefix with a placeholder. Rows are inflated and scaled once, reused
 * through a holder stored in the view's tag, and every field is rebound on each getView call. No
 * click listener is set on the row views here.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.GiftList;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GivePresentAdapter extends BaseAdapter {
    private Context context;
    private List<GiftList> list;

    /**
     * The list is kept by reference, so getCount reflects its size at each call.
     */
    public GivePresentAdapter(Context context, List<GiftList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_give_present, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_give_present_img = convertView.findViewById(R.id.item_give_present_img);
            holder.item_give_present_title = convertView.findViewById(R.id.item_give_present_title);
            holder.item_give_present_price = convertView.findViewById(R.id.item_give_present_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title and price are rebound before the image request, so a reused row updates its text
        // even while the new image is still loading.
        holder.item_give_present_title.setText(list.get(position).title);
        holder.item_give_present_price.setText("¥" + list.get(position).price);
        GlideLoader.getInstance().get(
                context,
                "http://shop.example/" + list.get(position).picurl,
                holder.item_give_present_img,
                R.mipmap.zhanw1);
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_give_present_img;
        private TextView item_give_present_title, item_give_present_price;
    }

}
