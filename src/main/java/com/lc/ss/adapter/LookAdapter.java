/*
 * Abstract RecyclerView adapter for CollectList goods. Each card shows an image, title, price, a
 * sales line, an optional seckill badge and a delete button. All binding goes through the holder's
 * load. Tapping delete calls the subclass's onDelete with the item's pos field, so removing the
 * item is left to the class that extends this one. Tapping the card opens GoodDetailActivity with
 * an id and type chosen from isseckill.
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

public abstract class LookAdapter extends RecyclerView.Adapter<LookAdapter.ViewHolder> {

    private Context context;
    private List<CollectList> list;

    public LookAdapter(Context context, List<CollectList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes the RecyclerView's layout params without
        // attaching the card; it is scaled once here.
        return new LookAdapter.ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false)), context);
    }

    @Override
    public void onBindViewHolder(LookAdapter.ViewHolder holder, int position) {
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

        public abstract void load(CollectList item);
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

        public ViewHolderOne(View itemView,Context context) {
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
        public void load(final CollectList item) {
            GlideLoader.getInstance().get(context,"http://img-server.example/" + item.picurl, item_collect_img, R.mipmap.zhanw1);
            item_collect_title.setText(item.title);
            item_collect_money.setText(item.price);
            item_collect_hits.setText("销量"+item.hits);

            item_collect_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This passes the item's own pos field, not the adapter position, so pos must
                    // match the item's index if onDelete uses it to remove from the list.
                    onDelete(item.pos);
                }
            });

            // INVISIBLE still reserves the badge's space, so cards keep the same layout with or
            // without it. Both branches run so a recycled card is reset.
            if (item.isseckill.equals("1")){
                item_collect_miaosha.setVisibility(View.VISIBLE);
            }else {
                item_collect_miaosha.setVisibility(View.INVISIBLE);
            }

            item_collect_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chosen at tap time from the bound item. With isseckill "1" it sends
                    // seckillgood_id and type 0; any other value sends gid and type 1.
                    int type;
                    String id;
                    if (item.isseckill.equals("1")){
                        type = 0;
                        id = item.seckillgood_id;
                    }else {
                        type = 1;
                        id = item.gid;
                    }
                    context.startActivity(new Intent(context,GoodDetailActivity.class)
                            .putExtra("id",id)
                            .putExtra("type",type));
                }
            });
        }

    }

    /**
     * Called from the delete button with the item's pos; an implementation decides how to remove
     * the item and refresh the list.
     */
    public abstract void onDelete(int position);
}
