/*
 * Lists credit-mall goods in a ListView, each row with an image, title, credit price, exchange
 * count and an exchange button. getView reuses recycled rows through the tagged ViewHolder and
 * rebinds every field and listener for the position. Both taps are forwarded to whichever of the
 * static SignActivity.sign and IntegralMallActivity.mall is non-null, and to both if both are set,
 * so the same adapter serves either screen.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.IntegralMallActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.SignActivity;
import com.lc.ss.model.CreditGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class SignAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount and every click read it live, so a listener sees the list's
     * contents at tap time, indexed by the bound position.
     */
    private List<CreditGood> list;

    public SignAdapter(Context context, List<CreditGood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in sign_list_item are dropped;
            // loadViewGroup then scales the new row once.
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.sign_item_layout = (LinearLayout) convertView.findViewById(R.id.sign_item_layout);
            holder.sign_item_dui_tv = (TextView) convertView.findViewById(R.id.sign_item_dui_tv);
            holder.sign_item_icon = (ImageView) convertView.findViewById(R.id.sign_item_icon);
            holder.sign_item_title = (TextView) convertView.findViewById(R.id.sign_item_title);
            holder.sign_item_tv_jifen = (TextView) convertView.findViewById(R.id.sign_item_tv_jifen);
            holder.sign_item_tv_count = (TextView) convertView.findViewById(R.id.sign_item_tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // picurl is appended to the fixed host; zhanw2 is the placeholder.
        GlideLoader.getInstance().get(context, "http://shop.example/" + list.get(position).picurl, holder.sign_item_icon, R.mipmap.zhanw2);
        holder.sign_item_title.setText(list.get(position).title);
        // Concatenating with an empty string turns credit into text, and hits follows the 已兑
        // prefix.
        holder.sign_item_tv_jifen.setText("" + list.get(position).credit);
        holder.sign_item_tv_count.setText("已兑" + list.get(position).hits);
        // State "1" (exchanged) keeps the layout's grey circle; any other state shows the button
        // image. Both are set, so a recycled row never keeps the other state's background.
        if (!list.get(position).state.equals("1")) {
            holder.sign_item_dui_tv.setBackgroundResource(R.mipmap.qiandao_dui);
        } else {
            holder.sign_item_dui_tv.setBackgroundResource(R.drawable.bg_circle_ccc_20);
        }
        // Listeners are replaced on every bind, so a recycled row acts for its new position.
        holder.sign_item_dui_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When readUID returns an empty string, the tap opens LoginActivity and skips the
                // exchange entirely.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (SignActivity.sign != null) {
                        // duihuan receives the item's credit and id, whatever the item's state.
                        SignActivity.sign.duihuan(list.get(position).credit, list.get(position).id);
                    }
                    if (IntegralMallActivity.mall != null) {
                        IntegralMallActivity.mall.duihuan(list.get(position).credit, list.get(position).id);
                    }
                }
            }
        });
        holder.sign_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignActivity.sign != null) {
                    // tiaozhuan receives the id, title, credit and state of the row tapped.
                    SignActivity.sign.tiaozhuan(list.get(position).id, list.get(position).title, list.get(position).credit, list.get(position).state);
                }
                if (IntegralMallActivity.mall != null) {
                    IntegralMallActivity.mall.tiaozhuan(list.get(position).id, list.get(position).title, list.get(position).credit, list.get(position).state);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's six views; it is stored as the row tag and read back when convertView is
     * recycled.
     */
    private class ViewHolder {
        private LinearLayout sign_item_layout;
        private ImageView sign_item_icon;
        private TextView sign_item_dui_tv;
        private TextView sign_item_title;
        private TextView sign_item_tv_jifen;
        private TextView sign_item_tv_count;
    }
}
