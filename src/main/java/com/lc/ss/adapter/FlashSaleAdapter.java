/*
 * Lists seckill goods for a flash sale. Each row shows an image, the title, the sale price and the
 * original price struck through. Rows are inflated and scaled once, reused through a holder stored
 * in the tag, and fully rebound on each getView call. Tapping a row opens GoodDetailActivity with
 * the good's goods_id and a type of 0, whereas FindAdapter's good label passes type 1.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.model.SeckillGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FlashSaleAdapter extends BaseAdapter {
    private Context context;
    private List<SeckillGood> list;

    public FlashSaleAdapter(Context context, List<SeckillGood> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fash_sale_layout, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_fash_layout = convertView.findViewById(R.id.item_fash_layout);
            holder.item_skill_img = convertView.findViewById(R.id.item_skill_img);
            holder.item_skill_title = convertView.findViewById(R.id.item_skill_title);
            holder.item_skill_price = convertView.findViewById(R.id.item_skill_price);
            holder.item_skill_yprice = convertView.findViewById(R.id.item_skill_yprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideLoader.getInstance().get(
                context,
                "http://shop.example/" + list.get(position).picurl,
                holder.item_skill_img,
                R.mipmap.zhanw1);
        holder.item_skill_title.setText(list.get(position).title);
        // Both prices get the yuan sign as a prefix and are otherwise shown exactly as stored,
        // with no formatting or rounding.
        holder.item_skill_price.setText("¥" + list.get(position).seckill_price);
        holder.item_skill_yprice.setText("¥" + list.get(position).yprice);
        // The strike-through marks the original price. The flag is set on every bind, and since
        // every row needs it, reused rows show it too.
        holder.item_skill_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener captures position and reads list only at tap time, so the goods_id comes
        // from the list as it is then.
        holder.item_fash_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GoodDetailActivity.class)
                        .putExtra("id", list.get(position).goods_id)
                        .putExtra("type", 0));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout item_fash_layout;
        private ImageView item_skill_img;
        private TextView item_skill_title, item_skill_price, item_skill_yprice;
    }
}
