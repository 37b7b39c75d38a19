/*
 * Binds a list of Regood items into a RecyclerView, one scaled row per item showing an image,
 * title, struck-through old price and a price split into whole and fractional parts.
 * onCreateViewHolder inflates the row layout, scales it and wraps it in ViewHolderOne.
 * onBindViewHolder hands the item at the position to that holder's load, which fills the views and
 * sets a click that opens GoodDetailActivity. The list is kept by reference, so the caller's later
 * changes appear only after the adapter is notified.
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
import com.lc.ss.model.Regood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ManJianAdapter extends RecyclerView.Adapter<ManJianAdapter.ViewHolder> {
    private Context context;
    /**
     * Item count and positions are read directly from this caller-owned list.
     */
    private List<Regood> list;

    public ManJianAdapter(Context context, List<Regood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached to it, so RecyclerView can
        // attach it itself; the view returned by the scale helper becomes the holder's item view.
        return new ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.man_jian_list_item, parent, false)),context) ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolderOne extends ViewHolder {
        private ImageView manjian_item_img;
        private TextView manjian_item_tv;
        private TextView manjian_item_tv_money;
        private TextView manjian_item_tv_xiaoshu;
        private LinearLayout manjian_item_layout;
        private TextView manjian_item_tv_old_money;
        /**
         * This is the adapter's context; it is used both for image loading and for starting the
         * detail activity.
         */
        private Context context;

        public ViewHolderOne(View itemView,Context context) {
            super(itemView);
            this.context=context;
            manjian_item_layout = (LinearLayout) itemView.findViewById(R.id.manjian_item_layout);
            manjian_item_img = (ImageView) itemView.findViewById(R.id.manjian_item_img);
            manjian_item_tv = (TextView) itemView.findViewById(R.id.manjian_item_tv);
            manjian_item_tv_money = (TextView) itemView.findViewById(R.id.manjian_item_tv_money);
            manjian_item_tv_xiaoshu = (TextView) itemView.findViewById(R.id.manjian_item_tv_xiaoshu);
            manjian_item_tv_old_money = (TextView) itemView.findViewById(R.id.manjian_item_tv_old_money);
        }

        @Override
        public void load(final Regood regood) {
            // The image URL is picurl appended to a fixed image base URL.
            GlideLoader.getInstance().get(context, "http://images.example/" + regood.picurl, manjian_item_img, R.mipmap.zhanw1);
            manjian_item_tv.setText(regood.title);
            manjian_item_tv_old_money.setText("¥" + regood.yprice);
            // This is applied on every bind because a recycled holder reuses the same TextView and
            // its paint.
            manjian_item_tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A price without a dot is shown whole with ".00" added, so "25" becomes "25" and
            // ".00". Otherwise it is split at the first dot, so "25.5" becomes "25" and ".5". The
            // fractional part is shown as received, not padded.
            if (regood.price.indexOf(".") == -1) {
                manjian_item_tv_money.setText(regood.price);
                manjian_item_tv_xiaoshu.setText(".00");
            } else {
                manjian_item_tv_money.setText(regood.price.split("\\.")[0]);
                manjian_item_tv_xiaoshu.setText("."+regood.price.split("\\.")[1]);
            }
            manjian_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is replaced on each bind, so a recycled row opens the item it
                    // currently shows. It sends that item's id with type 1.
                    context.startActivity(new Intent(context,GoodDetailActivity.class).putExtra("id",regood.id).putExtra("type",1));
                }
            });
        }
    }

    /**
     * This abstract base lets onBindViewHolder call load without knowing the concrete holder.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public abstract void load(Regood regood);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
