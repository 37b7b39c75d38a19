/*
 * Shows YuEList records in a RecyclerView, each row giving a message, a signed amount and a time.
 * onCreateViewHolder inflates and scales the row layout and returns a ViewHolderOne whatever the
 * viewType. onBindViewHolder hands the item at the position to load, which picks the amount's sign
 * from the item's status. The list is stored by reference, so the row count tracks the caller's
 * list.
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
import com.lc.ss.model.YuEList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class YuERecordAdapter extends RecyclerView.Adapter<YuERecordAdapter.ViewHolder>{
    private Context context;
    private List<YuEList> list;

    public YuERecordAdapter(Context context, List<YuEList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached so RecyclerView layout
        // params apply; scaling runs once per created holder.
        View itemView = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yue_record, parent, false));
        return new ViewHolderOne(itemView, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder sets every field from the item, so binding needs nothing else from the
        // adapter.
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(YuEList item);
    }

    private class ViewHolderOne extends ViewHolder{
        private Context context;
        private TextView item_lebi_record_type, item_lebi_record_money, item_lebi_record_time, item_lebi_record_tmoney;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            item_lebi_record_type = (TextView) itemView.findViewById(R.id.item_lebi_record_type);
            item_lebi_record_money = (TextView) itemView.findViewById(R.id.item_lebi_record_money);
            item_lebi_record_time = (TextView) itemView.findViewById(R.id.item_lebi_record_time);
            item_lebi_record_tmoney = (TextView) itemView.findViewById(R.id.item_lebi_record_tmoney);
        }

        @Override
        public void load(YuEList item) {
            // The message text fills the type column as it is.
            item_lebi_record_type.setText(item.message);
            // status must be non-null because equals is called on it. "0" shows price as a debit,
            // e.g. 20 gives "-20". "1" shows it as a credit, giving "+20". Any other status shows
            // no amount, as a new row does.
            if(item.status.equals("0")){
                item_lebi_record_money.setText("-" + item.price);
            }else if(item.status.equals("1")){
                item_lebi_record_money.setText("+" + item.price);
            }else{
                // Holders are recycled, so clearing here keeps a previous item's amount from
                // showing on a row whose status is neither value.
                item_lebi_record_money.setText("");
            }
            // The time goes through BaseApplication.stampToDateF, not the stampToDatedot used for
            // the coupon ranges.
            item_lebi_record_time.setText(BaseApplication.stampToDateF(item.time));
        }
    }
}
