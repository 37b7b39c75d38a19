/*
 * RecyclerView adapter for MessageList entries: each row shows the type as its title, the time
 * formatted by BaseApplication.stampToDated, and the content. onCreateViewHolder inflates
 * item_message, scales it and wraps it in ViewHolderOne. onBindViewHolder passes the entry at the
 * position to load, which sets the texts and a click that opens MessageInfoActivity with the
 * message id.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.MessageInfoActivity;
import com.lc.ss.model.MessageList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context context;
    private List<MessageList> list;

    public MessageAdapter(Context context, List<MessageList> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, leaving attachment to
        // RecyclerView; the scale helper's returned view becomes the item view.
        return new ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false)), context);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolderOne extends ViewHolder {
        private TextView message_title, message_time, message_content;
        private LinearLayout message_layout;
        /**
         * This is the adapter's context, used only to start the detail activity.
         */
        private Context context;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            message_layout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            message_title = (TextView) itemView.findViewById(R.id.message_title);
            message_time = (TextView) itemView.findViewById(R.id.message_time);
            message_content = (TextView) itemView.findViewById(R.id.message_content);
        }

        @Override
        public void load(final MessageList message) {
            // The title view shows the message's type field, not a separate title.
            message_title.setText(message.type);
            message_time.setText(BaseApplication.stampToDated(message.time));
            message_content.setText(message.content);
            // The listener is replaced on every bind, so a recycled row opens the message it
            // currently shows.
            message_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MessageInfoActivity.class).putExtra("id", message.id));
                }
            });
        }
    }

    /**
     * This abstract base lets onBindViewHolder call load on any holder from onCreateViewHolder.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public abstract void load(MessageList messageList);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
