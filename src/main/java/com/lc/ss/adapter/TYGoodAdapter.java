/*
 * Shows TYGood items in a RecyclerView, and each row opens a detail screen when tapped.
 * onCreateViewHolder inflates and scales the row layout and returns a ViewHolderOne whatever the
 * viewType. onBindViewHolder hands the item at the position to the holder's load. load sets the
 * image, the title, the current price, a struck-through old price and a click listener. The
 * abstract ViewHolder declares only load, so binding goes through that one method.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.model.TYGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class TYGoodAdapter extends RecyclerView.Adapter<TYGoodAdapter.ViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly.
     */
    private List<TYGood> list = new ArrayList<>();
    private Context context;

    public TYGoodAdapter(Context context, List<TYGood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the RecyclerView's layout params
        // apply while the RecyclerView does the attaching.
        View itemView = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_sale_list_item, parent, false));
        return new ViewHolderOne(itemView, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder rebuilds all its views and its listener from the item on each bind.
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(TYGood item);
    }

    /**
     * This is an inner, non-static class, so load and onClick read the adapter's context field;
     * the constructor's context parameter is not stored.
     */
    private class ViewHolderOne extends ViewHolder {
        private LinearLayout hot_item_layout_one, hot_item_layout_two;
        private ImageView hot_item_img, item_hot_tag;
        private TextView hot_item_tv, hot_item_tv_money, hot_item_tv_old_money;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            hot_item_layout_one = (LinearLayout) itemView.findViewById(R.id.hot_item_layout_one);
            hot_item_img = (ImageView) itemView.findViewById(R.id.hot_item_img);
            hot_item_tv = (TextView) itemView.findViewById(R.id.hot_item_tv);
            hot_item_tv_money = (TextView) itemView.findViewById(R.id.hot_item_tv_money);
            hot_item_tv_old_money = (TextView) itemView.findViewById(R.id.hot_item_tv_old_money);
            item_hot_tag = (ImageView) itemView.findViewById(R.id.item_hot_tag);

            // The tag image is hidden once, at creation, and load never shows it, so it stays
            // hidden on every bind.
            item_hot_tag.setVisibility(View.GONE);
        }

        @Override
        public void load(final TYGood good) {
            GlideLoader.getInstance().get(context, "http://shop.example/" +
                    good.picurl, hot_item_img, R.mipmap.zhanw1);
            hot_item_tv.setText(good.title);
            hot_item_tv_money.setText("¥" + good.price);
            hot_item_tv_old_money.setText("¥" + good.yprice);
            // Strikes through the old price, e.g. yprice 99 shows "¥99" crossed out beside the
            // current price.
            hot_item_tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // A new listener replaces the previous one on each bind, so a recycled row opens the
            // item it shows now; good is final so the anonymous class can capture it.
            hot_item_layout_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the item's id and a fixed type of 1 as extras.
                    context.startActivity(new Intent(context, GoodDetailActivity.class)
                            .putExtra("id", good.id).putExtra("type", 1));
                }
            });
        }
    }
}
