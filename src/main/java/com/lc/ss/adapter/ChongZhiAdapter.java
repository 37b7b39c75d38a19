/*
 * Shows ChongZhiList records in a RecyclerView, one row each with a formatted time, the price text
 * and a label for the payment type. onCreateViewHolder inflates one row layout and passes it
 * through the screen-scaling helper before wrapping it in ViewHolderOne. onBindViewHolder then
 * hands the record at that position to the holder's load. The adapter keeps the caller's list
 * rather than a copy, so changes to that list show after the usual notify calls.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.model.ChongZhiList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ChongZhiAdapter extends RecyclerView.Adapter<ChongZhiAdapter.ViewHolder> {

    private List<ChongZhiList> list;
    private Context context;

    public ChongZhiAdapter(Context context, List<ChongZhiList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored, and the view returned by the scaling
        // helper becomes the row.
        return new ViewHolderOne(
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chongzhi, parent, false)), context);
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
     * Abstract so that onBindViewHolder can call load without knowing the concrete holder class.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(ChongZhiList chongZhiList);
    }

    private class ViewHolderOne extends ViewHolder {
        private Context context;
        private TextView item_chongzhi_time;
        private TextView item_chongzhi_money;
        private TextView item_chongzhi_type;

        /**
         * Child views are looked up once here and reused on every later load of this row.
         */
        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            item_chongzhi_time = (TextView) itemView.findViewById(R.id.item_chongzhi_time);
            item_chongzhi_money = (TextView) itemView.findViewById(R.id.item_chongzhi_money);
            item_chongzhi_type = (TextView) itemView.findViewById(R.id.item_chongzhi_type);
        }

        @Override
        public void load(ChongZhiList chongZhiList) {
            item_chongzhi_time.setText(BaseApplication.stampToDated(chongZhiList.time));
            item_chongzhi_money.setText(chongZhiList.price);
            // paytype must not be null; "1" picks the first fixed label and every other value,
            // such as "2" or "0", gets the second.
            if(chongZhiList.paytype.equals("1")){
                item_chongzhi_type.setText("支付宝");
            }else{
                item_chongzhi_type.setText("微信");
            }
        }
    }
}
