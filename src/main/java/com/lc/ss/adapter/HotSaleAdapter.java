/*
 * Binds hot-sale goods to a RecyclerView, one card per HotGood, and opens the detail screen on
 * tap. onCreateViewHolder inflates and scales each card and wraps it in the one concrete holder.
 * onBindViewHolder hands all drawing to that holder's load, so the abstract holder is a one-method
 * contract. Each price is split at its decimal point so the whole and fractional parts go into two
 * separate text views.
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
import com.lc.ss.model.HotGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HotSaleAdapter extends RecyclerView.Adapter<HotSaleAdapter.ViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes
     * getItemCount throw.
     */
    private List<HotGood> list = new ArrayList<>();

    public HotSaleAdapter(Context context,List<HotGood> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public HotSaleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the card the RecyclerView's layout params
        // without attaching it, since the RecyclerView attaches it itself.
        return new HotSaleAdapter.ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_sale_list_item,parent,false)),context);
    }

    @Override
    public void onBindViewHolder(HotSaleAdapter.ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Abstract so that onBindViewHolder can call load without knowing the layout behind it.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(HotGood good);
    }

    private class ViewHolderOne extends HotSaleAdapter.ViewHolder {
        private ImageView hot_item_img;
        private TextView hot_item_tv;
        private TextView hot_item_tv_money;
        private TextView hot_item_tv_xiaoshu;
        private TextView hot_item_tv_old_money;
        private LinearLayout hot_item_layout_one;
        private LinearLayout hot_item_layout_two;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            hot_item_layout_one = (LinearLayout) itemView.findViewById(R.id.hot_item_layout_one);
            hot_item_img = (ImageView) itemView.findViewById(R.id.hot_item_img);
            hot_item_tv = (TextView) itemView.findViewById(R.id.hot_item_tv);
            hot_item_tv_money = (TextView) itemView.findViewById(R.id.hot_item_tv_money);
            hot_item_tv_xiaoshu = (TextView) itemView.findViewById(R.id.hot_item_tv_xiaoshu);
            hot_item_tv_old_money = (TextView) itemView.findViewById(R.id.hot_item_tv_old_money);
        }

        @Override
        public void load(final HotGood good) {
            // Uses the adapter's context field through the outer instance, not the constructor's
            // context parameter.
            GlideLoader.getInstance().get(context,"http://img-server.example/" + good.picurl, hot_item_img,R.mipmap.zhanw1);
            hot_item_tv.setText(good.title);
            hot_item_tv_old_money.setText("¥"+good.yprice);
            // The strike-through flag is ORed into the existing paint flags so other flags
            // survive; it stays set on recycled cards, and every card sets it again anyway.
            hot_item_tv_old_money.getPaint().setFlags(hot_item_tv_old_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // For example, "25" shows as 25 and .00, while "25.5" splits into 25 and .5 with no
            // zero padding. split takes a regex, hence the escaped dot. "25." yields a single
            // piece, so index 1 would throw.
            if (good.price.indexOf(".")==-1){
                hot_item_tv_money.setText(good.price);
                hot_item_tv_xiaoshu.setText(".00");
            }else {
                hot_item_tv_money.setText(good.price.split("\\.")[0]);
                hot_item_tv_xiaoshu.setText("."+good.price.split("\\.")[1]);
            }

            hot_item_layout_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 is the same value LookAdapter sends for goods whose isseckill is not
                    // "1".
                    context.startActivity(new Intent(context,GoodDetailActivity.class)
                            .putExtra("id",good.id)
                            .putExtra("type",1));
                }
            });
        }
    }
}
