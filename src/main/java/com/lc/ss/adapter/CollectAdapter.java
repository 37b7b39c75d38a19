/*
 * Lists CollectList records in a RecyclerView, with a row for each record. A row shows an image,
 * title, price and hit count, plus a badge when isseckill is "1", a delete control and a tap area.
 * The adapter is abstract: the subclass supplies onDelete, which receives the record's own pos
 * field when the delete control is tapped, and this adapter itself neither removes the record nor
 * notifies. Tapping the row opens GoodDetailActivity with an id and a type chosen from the
 * record's isseckill flag. onCreateViewHolder builds one scaled ViewHolderOne per row, and
 * onBindViewHolder calls its load with the record at that position.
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
import com.lc.ss.model.CollectList;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    private List<CollectList> list;
    private Context context;

    public CollectAdapter(Context context, List<CollectList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored; the scaled view becomes the holder's
        // itemView.
        return new ViewHolderOne(
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false)), context);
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
     * Abstract base so binding goes through load for any holder subclass.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(CollectList collectList);
    }

    private class ViewHolderOne extends ViewHolder {
        private Context context;
        private ImageView item_collect_img;
        private TextView item_collect_title;
        private TextView item_collect_money;
        private TextView item_collect_hits;
        private LinearLayout item_collect_delete;
        private ImageView item_collect_miaosha;
        private LinearLayout item_collect_layout;

        /**
         * Child views are looked up once here and reused on every load of this row.
         */
        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            item_collect_img = (ImageView) itemView.findViewById(R.id.item_collect_img);
            item_collect_title = (TextView) itemView.findViewById(R.id.item_collect_title);
            item_collect_money = (TextView) itemView.findViewById(R.id.item_collect_money);
            item_collect_hits = (TextView) itemView.findViewById(R.id.item_collect_hits);
            item_collect_delete = (LinearLayout) itemView.findViewById(R.id.item_collect_delete);
            item_collect_miaosha = (ImageView) itemView.findViewById(R.id.item_collect_miaosha);
            item_collect_layout = (LinearLayout) itemView.findViewById(R.id.item_collect_layout);
        }

        @Override
        public void load(final CollectList collectList) {
            GlideLoader.getInstance().get(context,"http://shop.example/" + collectList.picurl,item_collect_img,R.mipmap.zhanw1);
            item_collect_title.setText(collectList.title);
            item_collect_money.setText(collectList.price);
            // The hit count is appended to a fixed text prefix.
            item_collect_hits.setText("销量"+collectList.hits);

            // Passes collectList.pos, a value carried in the record, not the adapter position, so
            // onDelete sees whatever index the record was given.
            item_collect_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete(collectList.pos);
                }
            });

            // isseckill must not be null; INVISIBLE keeps the badge's space so rows line up
            // whether or not it shows.
            if (collectList.isseckill.equals("1")) {
                item_collect_miaosha.setVisibility(View.VISIBLE);
            } else {
                item_collect_miaosha.setVisibility(View.INVISIBLE);
            }

            // Listeners are replaced on every load, so a recycled row acts on the record it now
            // shows.
            item_collect_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a record with isseckill "1" opens the detail screen with its
                    // seckillgood_id and type 0, while isseckill "0" sends gid with type 1.
                    String id;
                    int type;
                    if (collectList.isseckill.equals("1")) {
                        id = collectList.seckillgood_id;
                        type = 0;
                    } else {
                        id = collectList.gid;
                        type = 1;
                    }
                    context.startActivity(
                            new Intent(context, GoodDetailActivity.class)
                                    .putExtra("id", id)
                                    .putExtra("type", type)
                    );
                }
            });
        }
    }

    /**
     * Called with the tapped record's pos; the implementation decides what removal means and
     * whether to refresh.
     */
    public abstract void onDelete(int pos);
}
