/*
 * Shows WinRecordBean entries in a RecyclerView as rows giving the user's phone, the creation time
 * and the title. onCreateViewHolder inflates and scales the row layout and returns a ViewHolderOne
 * whatever the viewType. onBindViewHolder passes the item at the position to that holder's load.
 * No click listeners are set, so the rows are display only.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.WinRecordBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class WinningRecordAdapter extends RecyclerView.Adapter<WinningRecordAdapter.ViewHolder> {
    private List<WinRecordBean> list;
    private Context context;

    public WinningRecordAdapter(Context context, List<WinRecordBean> list) {
        this.context = context;
        // The list is stored, not copied; the adapter must be notified after the caller changes
        // it.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so RecyclerView layout
        // params apply; the scale helper runs once per created holder.
        View itemView = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winning_record, parent, false));
        return new ViewHolderOne(itemView, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return list.size();
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(WinRecordBean item);
    }

    private class ViewHolderOne extends ViewHolder {
        private Context context;
        private TextView item_tv_username, item_tv_time, item_tv_title;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            item_tv_username = (TextView) itemView.findViewById(R.id.item_tv_username);
            item_tv_time = (TextView) itemView.findViewById(R.id.item_tv_time);
            item_tv_title = (TextView) itemView.findViewById(R.id.item_tv_title);
        }

        @Override
        public void load(WinRecordBean item) {
            // All three fields are rewritten on every bind, so a recycled holder shows no text
            // from its previous item.
            item_tv_username.setText(item.getUserphone());
            item_tv_time.setText(item.getCreate_time());
            item_tv_title.setText(item.getTitle());
        }
    }
}
