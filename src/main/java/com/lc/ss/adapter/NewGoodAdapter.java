/*
 * Shows a flat list of NewGood items, one per row, in a RecyclerView. onCreateViewHolder inflates
 * good_list_list_item for every position and wraps it in ViewHolderOne. onBindViewHolder passes
 * the item at the same position to load, which fills the image, title, price and sales text and
 * makes the row open the detail screen.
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
import com.lc.ss.model.NewGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class NewGoodAdapter extends RecyclerView.Adapter<NewGoodAdapter.ViewHolder> {
    /**
     * The empty list is replaced by the constructor, so the adapter keeps a reference to the
     * caller's list.
     */
    private List<NewGood> list = new ArrayList<>();
    private Context context;

    public NewGoodAdapter(Context context, List<NewGood> list) {
        this.context = context;
        this.list = list;
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(NewGood item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout parameters
        // without attaching it; the scale helper's result is used as the row view.
        View view = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.good_list_list_item, parent, false));
        return new ViewHolderOne(view, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no header or offset here, so the adapter position is the list index.
        holder.load(list.get(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolderOne extends ViewHolder {
        private LinearLayout good_item_layout;
        private ImageView good_item_img;
        private TextView good_item_title, good_item_price, good_item_sale;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            good_item_layout = (LinearLayout) itemView.findViewById(R.id.good_item_layout);
            good_item_img = (ImageView) itemView.findViewById(R.id.good_item_img);
            good_item_title = (TextView) itemView.findViewById(R.id.good_item_title);
            good_item_price = (TextView) itemView.findViewById(R.id.good_item_price);
            good_item_sale = (TextView) itemView.findViewById(R.id.good_item_sale);
        }

        @Override
        public void load(final NewGood newGood) {
            // The image address is a fixed host prefix plus the item's picurl, with zhanw1 shown
            // as the placeholder.
            GlideLoader.getInstance().get(context, "http://shop.example/" + newGood.picurl, good_item_img, R.mipmap.zhanw1);
            good_item_title.setText(newGood.title);
            good_item_price.setText("¥" + newGood.price);
            // Shows the hits value after a sales label.
            good_item_sale.setText("销量" + newGood.hits);
            // The listener is set again on each bind, so a recycled row opens the item it now
            // shows, passing its id and a type extra of 1.
            good_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", newGood.id).putExtra("type", 1));
                }
            });
        }
    }
}
