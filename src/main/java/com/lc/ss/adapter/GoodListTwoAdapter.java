/*
 * A RecyclerView adapter for SearchGood items that uses the same good_list_list_item layout as the
 * ListView adapter. onCreateViewHolder inflates and scales a row into a ViewHolderOne.
 * onBindViewHolder hands the item at the position to the holder's load. load sets the image, title
 * and sales, writes the price as whole and fraction parts, and installs a click that opens
 * GoodDetailActivity.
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
import com.lc.ss.model.SearchGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class GoodListTwoAdapter extends RecyclerView.Adapter<GoodListTwoAdapter.ViewHolder> {

    private Context context;
    private List<SearchGood> list = new ArrayList<>();

    public GoodListTwoAdapter(Context context, List<SearchGood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // viewType is ignored, so every row is a ViewHolderOne. Inflating with parent and false
        // applies the parent's layout params without attaching the view, and RecyclerView attaches
        // it itself.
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
     * All binding goes through load(SearchGood), so each holder kind writes its own views from the
     * item.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(SearchGood good);
    }

    private class ViewHolderOne extends ViewHolder {

        private LinearLayout good_item_layout;
        private ImageView good_item_img;
        private TextView good_item_title;
        private TextView good_item_price;
        private TextView good_item_xiaoshu;

        private TextView good_item_sale;


        /**
         * The child views are looked up once per holder here, and load only writes to them.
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
        public void load(final SearchGood good) {
            GlideLoader.getInstance().get(context,
                    "http://shop.example/" + good.picurl,
                    good_item_img,
                    R.mipmap.zhanw1);
            good_item_title.setText(good.title);
            good_item_sale.setText("销量 : " + good.hits);
            // price must not be null. It is split at the dot into two views: "25" shows "25" and
            // ".00", while "19.9" shows "19" and ".9".
            if (good.price.indexOf(".") == -1) {
                this.good_item_price.setText(good.price);
                this.good_item_xiaoshu.setText(".00");
            } else {
                this.good_item_price.setText(good.price.split("\\.")[0]);
                this.good_item_xiaoshu.setText("." + good.price.split("\\.")[1]);
            }


            // The listener is set again on every load, so a rebound holder opens the good it now
            // displays. The id goes under "id" and type 1 under "type".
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
