/*
 * Fills a list or grid of home-page shortcut buttons from HomeBtn records and routes each tap by
 * the record's type code. getView inflates and scales a row only when no recycled view is handed
 * in, and caches the three child views in a ViewHolder stored as the view's tag. Image and title
 * are then bound on every call. The click handler reads the record at the bound position when the
 * tap happens, so the list must still hold that index then. Codes "1" to "6" each open a screen or
 * switch tabs, and any other code does nothing.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.CouponHuodongActivity;
import com.lc.ss.activity.GoodListActivity;
import com.lc.ss.activity.HGoodListActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.MainActivity;
import com.lc.ss.activity.MyOrderActivity;
import com.lc.ss.activity.NewGoodActivity;
import com.lc.ss.fragment.FenLeiFragment;
import com.lc.ss.model.HomeBtn;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class HomeBtnAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the reference is stored, so getCount, getView and every tap read the owner's list live;
     * changes show after notifyDataSetChanged.
     */
    private List<HomeBtn> list;

    public HomeBtnAdapter(Context context, List<HomeBtn> list) {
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
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null){
            // Scaling runs only on a fresh inflation, because a recycled row arrives already
            // scaled and would be scaled twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_btn_layout,null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_btn_linearlayout = (LinearLayout) convertView.findViewById(R.id.item_btn_linearlayout);
            holder.item_btn_img = (ImageView) convertView.findViewById(R.id.item_btn_img);
            holder.item_btn_tv = (TextView) convertView.findViewById(R.id.item_btn_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // picurl is a path relative to the fixed image server prefix.
        GlideLoader.getInstance().get(this,"http://img-server.example/" + list.get(position).picurl, holder.item_btn_img,R.mipmap.zhanw2);
        holder.item_btn_tv.setText(list.get(position).title);

        // A new listener is set on each bind, replacing the one left from the row's previous
        // position when the view is recycled.
        holder.item_btn_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on type, so a record whose type is null throws here when
                // tapped.
                if (list.get(position).type.equals("1")){
                    context.startActivity(new Intent(context,GoodListActivity.class)
                    .putExtra("id",list.get(position).id)
                    .putExtra("title",list.get(position).title)
                            .putExtra("type",0));
                }
                else if (list.get(position).type.equals("2")){
                    // Type 2 switches the main screen's bottom tab to index 1 and asks the
                    // category fragment to show this record's id and title. Each static instance
                    // is null-checked, and a null one just skips that step.
                    if (MainActivity.main!=null){
                        MainActivity.main.setBottom(1);
                    }
                    if (FenLeiFragment.fenLeiF!=null){
                        FenLeiFragment.fenLeiF.changeFenLei(list.get(position).id,list.get(position).title);
                    }
                }
                else if (list.get(position).type.equals("3")){
                    context.startActivity(new Intent(context,CouponHuodongActivity.class));
                }
                else if (list.get(position).type.equals("4")){
                    context.startActivity(new Intent(context, HGoodListActivity.class)
                    .putExtra("title",list.get(position).title));
                }
                else if (list.get(position).type.equals("5")){
                    // Type 5 treats an empty stored user id as logged out and opens login instead
                    // of the order list; the order list gets an empty state extra.
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    else{
                        context.startActivity(new Intent(context, MyOrderActivity.class).putExtra("state",""));
                    }
                }
                else if (list.get(position).type.equals("6")){
                    context.startActivity(new Intent(context, NewGoodActivity.class));
                }
            }
        });

        return convertView;
    }

    /**
     * Cached in the row's tag so that findViewById runs once per inflated row, not once per bind.
     */
    private class ViewHolder{
        private LinearLayout item_btn_linearlayout;
        private ImageView item_btn_img;
        private TextView item_btn_tv;
    }
}
