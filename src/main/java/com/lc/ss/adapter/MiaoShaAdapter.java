/*
 * Supplies MiaoShaView rows for a list of MiaoSha entries in an AdapterView. getView creates and
 * scales a new MiaoShaView only when no convert view is given; otherwise it casts the recycled
 * view back to MiaoShaView. In both cases it hands the entry at that position to setMiaoSha. All
 * rendering of the entry happens inside MiaoShaView.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.model.MiaoSha;
import com.lc.ss.view.MiaoShaView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MiaoShaAdapter extends BaseAdapter {
    private Context context;
    private List<MiaoSha> list;

    public MiaoShaAdapter(Context context, List<MiaoSha> list) {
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

    private class ViewHolder {
        private TextView miaosha_item_hour;
        private TextView miaosha_item_minute;
        private TextView miaosha_item_second;
        private TextView active_item_btn;
        private TextView active_item_content;
        private ImageView active_item_icon;
        private TextView active_item_title;
        private TextView juli_end_text;
        private TextView shengyu_text;
        private TextView xian_jia_text;
        private TextView yuan_jia_text;
        public ImageView xiexian;
    }

    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MiaoShaView item;
        if (convertView==null){
            item = new MiaoShaView(context);
            convertView = ScaleScreenHelperFactory.getInstance().loadViewGroup(item);
        }else {
            // This cast relies on loadViewGroup having returned the same MiaoShaView it was given
            // when the row was created.
            item=(MiaoShaView) convertView;
        }
        // The entry is pushed into the view on every call, so a recycled view always shows the
        // current position's data.
        item.setMiaoSha(list.get(position));
        return convertView;
    }
}
