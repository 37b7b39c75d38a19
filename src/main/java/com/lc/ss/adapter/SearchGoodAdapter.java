/*
 * Binds search results to a RecyclerView using one row layout. onCreateViewHolder inflates and
 * scales search_good_list_item and wraps it in ViewHolderOne. onBindViewHolder hands the item at
 * each position to that holder's load, which fills the image, title, sales and a two-part price
 * and wires two taps. A row tap opens GoodDetailActivity, and the cart button calls the static
 * SearchGoodActivity.searchGood, which must be set while this list is shown.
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
import com.lc.ss.activity.SearchGoodActivity;
import com.lc.ss.model.SearchGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodAdapter extends RecyclerView.Adapter<SearchGoodAdapter.ViewHolder>
{

    /**
     * This empty list is replaced by the constructor's list, which is kept by reference.
     */
    private List<SearchGood> list = new ArrayList<>();
    private Context context;

    public SearchGoodAdapter(Context context, List<SearchGood> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates against parent without attaching, so the parent's layout params apply; the
        // scaled view that loadViewGroup returns becomes the holder's item view.
        return new ViewHolderOne(
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_good_list_item, parent, false)),
                context
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Abstract base so rows bind through load(SearchGood); onCreateViewHolder only ever creates
     * ViewHolderOne.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        abstract public void load(SearchGood good);
    }

    /**
     * A non-static inner class, so load reads the adapter's context field.
     */
    private class ViewHolderOne extends ViewHolder
    {
        private ImageView good_item_icon;
        private TextView good_item_title;
        private TextView good_item_price;
        private TextView good_item_xiaoshu;
        private TextView good_item_sale;
        private LinearLayout good_item_layout;
        private TextView good_item_car;

        public ViewHolderOne(View itemView, Context context)
        {
            super(itemView);
            good_item_icon = (ImageView) itemView.findViewById(R.id.good_item_icon);
            good_item_title = (TextView) itemView.findViewById(R.id.good_item_title);
            good_item_price = (TextView) itemView.findViewById(R.id.good_item_price);
            good_item_xiaoshu = (TextView) itemView.findViewById(R.id.good_item_xiaoshu);
            good_item_sale = (TextView) itemView.findViewById(R.id.good_item_sale);
            good_item_layout = (LinearLayout) itemView.findViewById(R.id.good_item_layout);
            good_item_car = (TextView) itemView.findViewById(R.id.good_item_car);
        }

        @Override
        public void load(final SearchGood good)
        {
            // picurl is appended to the fixed host; zhanw1 shows until the image loads.
            GlideLoader.getInstance().get(context, "http://shop.example/" + good.picurl, good_item_icon, R.mipmap.zhanw1);
            good_item_title.setText(good.title);
            good_item_sale.setText("销量 : " + good.hits);
            // The price is split at the dot into integer and decimal views. Example: "25" gives
            // "25" and ".00", while "25.5" gives "25" and ".5", with the decimals kept as given
            // and not padded.
            if (good.price.indexOf(".") == -1) {
                good_item_price.setText(good.price);
                good_item_xiaoshu.setText(".00");
            } else {
                good_item_price.setText(good.price.split("\\.")[0]);
                good_item_xiaoshu.setText("." + good.price.split("\\.")[1]);
            }
            good_item_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    context.startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", good.id).putExtra("type", 1));
                }
            });
            good_item_car.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The item's own pos field, not the holder's adapter position, tells addCar
                    // which item to add.
                    SearchGoodActivity.searchGood.addCar(good.pos);
                }
            });
        }
    }
}
