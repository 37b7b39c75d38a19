/*
 * Shows the avatars of users who praised a post as circle-cropped images. Each loads its avatar
 * path, appended to the fixed host prefix, with a placeholder. The list is kept by reference, and
 * rows are reused through a holder stored in the view's tag.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.ss.R;
import com.lc.ss.conn.GetPostDetail;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FindZanAdapter extends BaseAdapter {
    private Context context;
    private List<GetPostDetail.ZanIcon> zanIconList;

    public FindZanAdapter(Context context, List<GetPostDetail.ZanIcon> zanIconList) {
        this.context = context;
        this.zanIconList = zanIconList;

    }

    @Override
    public int getCount() {
        // Caps the grid at six cells. A list of 9 shows 6 and a list of 4 shows 4, so entries past
        // index 5 are never bound.
        return zanIconList.size() > 6 ? 6 : zanIconList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return zanIconList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.find_detial_zan_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.zab_item_icon = convertView.findViewById(R.id.zab_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideLoader.getInstance().get(
                context,
                "http://shop.example/" + zanIconList.get(position).avatar,
                holder.zab_item_icon,
                R.mipmap.wdl_x,
                new CropCircleTransformation(context));

        return convertView;
    }

    private class ViewHolder {
        private ImageView zab_item_icon;
    }
}
