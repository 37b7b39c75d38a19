/*
 * Fills a ListView with review rows built from a list of GetRateList.Comment, one row per comment.
 * getView inflates a row and caches its child views in a ViewHolder stored as the view's tag. On
 * every call it binds the comment at that position: avatar, name or anonymous label, time, text, a
 * rating label and a nested grid fed by the comment's own list. The list is held by reference, so
 * it must not be null, and edits to it show once the ListView rebinds.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetRateList;
import com.lc.ss.widget.MyGridview;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodEvaluateAdapter extends BaseAdapter {

    private Context context;
    private List<GetRateList.Comment> list;

    public GoodEvaluateAdapter(Context context, List<GetRateList.Comment> list) {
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
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated, scaled and searched with findViewById. A recycled
        // convertView already carries its ViewHolder in the tag, so scrolling skips those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.good_evaluate_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.evaluate_item_gridview = (MyGridview) convertView.findViewById(R.id.evaluate_item_gridview);
            viewHolder.evaluate_item_icon = (ImageView) convertView.findViewById(R.id.evaluate_item_icon);
            viewHolder.evaluate_item_name = (TextView) convertView.findViewById(R.id.evaluate_item_name);
            viewHolder.evaluate_item_time = (TextView) convertView.findViewById(R.id.evaluate_item_time);
            viewHolder.evaluate_item_type = (TextView) convertView.findViewById(R.id.evaluate_item_type);
            viewHolder.evaluate_item_content = (TextView) convertView.findViewById(R.id.evaluate_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodEvaluateAdapter.ViewHolder) convertView.getTag();
        }

        // The comment's avatar path is appended to the host prefix. R.mipmap.wdl_x is given as the
        // placeholder, and a CropCircleTransformation is passed for the image.
        GlideLoader.getInstance().get(context,
                "http://shop.example/" + list.get(postion).avatar,
                viewHolder.evaluate_item_icon,
                R.mipmap.wdl_x,
                new CropCircleTransformation(context)
        );
        viewHolder.evaluate_item_name.setText(list.get(postion).username);
        // hidden must not be null. The value "1" shows the anonymous label 匿名 in place of the
        // username, and any other value shows the username.
        if (list.get(postion).hidden.equals("1")) {
            viewHolder.evaluate_item_name.setText("匿名");
        } else {
            viewHolder.evaluate_item_name.setText(list.get(postion).username);
        }
        viewHolder.evaluate_item_time.setText(BaseApplication.stampToDateF(list.get(postion).posttime));
        viewHolder.evaluate_item_content.setText(list.get(postion).content);
        // star 3 gives 好评 (positive) and 2 gives 中评 (neutral). Every other value, such as 1, 0 or
        // 5, falls through to 差评 (negative).
        if (list.get(postion).star == 3) {
            viewHolder.evaluate_item_type.setText("好评");
        } else if (list.get(postion).star == 2) {
            viewHolder.evaluate_item_type.setText("中评");
        } else {
            viewHolder.evaluate_item_type.setText("差评");
        }
        // A fresh EvaluateIconAdapter is set on every bind, so a recycled row's grid shows only
        // this comment's images.
        viewHolder.evaluate_item_gridview.setAdapter(new EvaluateIconAdapter(context, list.get(postion).list));
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row is rebound without new lookups.
     */
    private class ViewHolder {
        private ImageView evaluate_item_icon;
        private TextView evaluate_item_name;
        private TextView evaluate_item_type;
        private TextView evaluate_item_time;
        private TextView evaluate_item_content;
        private MyGridview evaluate_item_gridview;
    }
}
