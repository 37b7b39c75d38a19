/*
 * Lists CreditList entries in a RecyclerView, each showing a signed credit amount, a fixed label
 * and a formatted time. The item's state picks the sign: "0" is a gain labelled by its type code,
 * and any other value is a deduction with a single label. The one concrete holder does all binding
 * through load. The raw time goes through BaseApplication.stampToDate.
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
import com.lc.ss.model.CreditList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class JiFenAdapter extends RecyclerView.Adapter<JiFenAdapter.ViewHolder> {
    private List<CreditList> list;
    private Context context;

    public JiFenAdapter(Context context,List<CreditList> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JiFenAdapter.ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jifen,parent,false)),context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(CreditList item);

    }

    private class ViewHolderOne extends ViewHolder{
        private TextView item_jifen_gname;
        private TextView item_jifen_credit;
        private TextView item_jifen_time;
        private TextView item_jifen_type;
        private Context context;

        public ViewHolderOne(View itemView,Context context) {
            super(itemView);
            this.context = context;
            item_jifen_gname = (TextView) itemView.findViewById(R.id.item_jifen_gname);
            item_jifen_credit = (TextView) itemView.findViewById(R.id.item_jifen_credit);
            item_jifen_time = (TextView) itemView.findViewById(R.id.item_jifen_time);
            item_jifen_type = (TextView) itemView.findViewById(R.id.item_jifen_type);
        }

        @Override
        public void load(CreditList item) {
            // A state of "0" gets a plus sign and any other value a minus, so "1" and "2" both
            // show as deductions. A null state throws here.
            if (item.state.equals("0")){
                item_jifen_credit.setText("+"+item.credit);
                // Types "1" to "3" each write the same text into both the name and type views. An
                // unknown type writes neither, so a recycled holder keeps the labels of the item
                // it last showed.
                if (item.type.equals("1")){
                    item_jifen_gname.setText("签到得积分");
                    item_jifen_type.setText("签到得积分");
                }
                else if (item.type.equals("2")){
                    item_jifen_gname.setText("消费得积分");
                    item_jifen_type.setText("消费得积分");
                }
                else if (item.type.equals("3")){
                    item_jifen_gname.setText("晒单得积分");
                    item_jifen_type.setText("晒单得积分");
                }
            }else {
                item_jifen_credit.setText("-"+item.credit);
                item_jifen_gname.setText("兑换商品");
                item_jifen_type.setText("兑换商品");
            }
            // time is passed unchanged, so it must be in the form stampToDate expects.
            item_jifen_time.setText(BaseApplication.stampToDate(item.time));
        }
    }

}
