/*
 * RecyclerView counterpart of the MiaoSha list: each holder wraps a MiaoShaView created in code
 * and passed through the scale helper, and binding calls setMiaoSha on it. The abstract ViewHolder
 * takes a MiaoShaView as its item view. onBindViewHolder therefore only needs load to hand an
 * entry over.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lc.ss.model.MiaoSha;
import com.lc.ss.view.MiaoShaView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MiaoShaAdapter1 extends RecyclerView.Adapter<MiaoShaAdapter1.ViewHolder>{
    private Context context;
    /**
     * The empty initial list is replaced in the constructor, so the adapter reads the caller's
     * list directly.
     */
    private List<MiaoSha> list = new ArrayList<>();

    public MiaoShaAdapter1(Context context, List<MiaoSha> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public MiaoShaAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MiaoShaView miaoShaView = new MiaoShaView(context);
        // The cast requires loadViewGroup to return a MiaoShaView, normally the same instance it
        // was given.
        miaoShaView = (MiaoShaView) ScaleScreenHelperFactory.getInstance().loadViewGroup(miaoShaView);
        return new ViewHolderOne(miaoShaView,context) ;
    }

    @Override
    public void onBindViewHolder(MiaoShaAdapter1.ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolderOne extends ViewHolder {
        MiaoShaView miaoShaView;

        public ViewHolderOne(MiaoShaView itemView,Context context) {
            super(itemView);
            this.miaoShaView=itemView;
        }

        @Override
        public void load(MiaoSha miaoSha) {
            // All display logic for the entry is delegated to the wrapped view.
            miaoShaView.setMiaoSha(miaoSha);
        }
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public abstract void load(MiaoSha miaoSha);

        public ViewHolder(MiaoShaView itemView) {
            super(itemView);
        }
    }


}
