/*
 * Binds GoodList items to a RecyclerView. Each row is a good_list_list_item layout, scaled on
 * creation and wrapped in a ViewHolderOne. onBindViewHolder passes the item at the position to
 * load, which fills the image, title and sales count, splits the price into integer and decimal
 * text, and makes the row open GoodDetailActivity. The list is kept by reference, so getItemCount
 * follows its current size.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.model.GoodList;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HGoodListAdapter extends RecyclerView.Adapter<HGoodListAdapter.ViewHolder> {

    private Context context;
    private List<GoodList> list = new ArrayList<>();

    public HGoodListAdapter(Context context, List<GoodList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Every viewType produces a ViewHolderOne. The row is inflated against parent without
        // attaching, leaving attachment to RecyclerView.
        return new ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup
                ((ViewGroup) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.good_list_list_item, parent, false)), context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(list.get(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The abstract base fixes the bind contract as load(GoodList), so onBindViewHolder needs no
     * knowledge of the concrete holder.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(GoodList good);
    }

    private class ViewHolderOne extends ViewHolder {

        private LinearLayout good_item_layout;
        private ImageView good_item_img;
        private TextView good_item_title;
        private TextView good_item_price;
        private TextView good_item_xiaoshu;

        private TextView good_item_sale;


        /**
         * Child views are resolved once when the holder is built. Later binds reuse these
         * references.
         */
        public ViewHolderOne(View itemView, final Context context) {
            super(itemView);
            good_item_layout = (LinearLayout) itemView.findViewById(R.id.good_item_layout);
            good_item_img = (ImageView) itemView.findViewById(R.id.good_item_img);
            good_item_title = (TextView) itemView.findViewById(R.id.good_item_title);
            good_item_price = (TextView) itemView.findViewById(R.id.good_item_price);
            good_item_xiaoshu = (TextView) itemView.findViewById(R.id.good_item_xiaoshu);
            good_item_sale = (TextView) itemView.findViewById(R.id.good_item_sale);
        }

        @Override
        public void load(final GoodList good) {
            // The relative picurl is joined to the host prefix, and R.mipmap.zhanw1 is the
            // placeholder.
            GlideLoader.getInstance().get(context,
                    "http://shop.example/" + good.picurl,
                    good_item_img,
                    R.mipmap.zhanw1);
            good_item_title.setText(good.title);
            good_item_sale.setText("销量 : " + good.hits);
            // price is non-null text. Without a dot, as in "30", it shows "30" and ".00". With
            // one, as in "8.50", the part before the dot goes to the price view and the rest goes
            // after a dot, as "8" and ".50".
            if (good.price.indexOf(".") == -1) {
                this.good_item_price.setText(good.price);
                this.good_item_xiaoshu.setText(".00");
            } else {
                this.good_item_price.setText(good.price.split("\\.")[0]);
                this.good_item_xiaoshu.setText("." + good.price.split("\\.")[1]);
            }


            // The listener is re-created on each load so a recycled holder carries the current
            // good's id. The type extra is always 1.
            good_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GoodDetailActivity.class)
                            .putExtra("id", good.id)
                            .putExtra("type", 1));
                }
            });
        }
    }

}
