/*
 * Adapts the user's saved delivery addresses to a ListView, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each row shows the name, phone and full address text, and
 * marks the default address according to addresstype. The edit button starts AddAddressActivity
 * with the row's fields as extras. Taps on the default toggle and on the row body go to the
 * abstract onMoren and onChangeAddr, which a subclass implements for that position.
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
import com.lc.ss.activity.AddAddressActivity;
import com.lc.ss.conn.GetMyAddrs;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class AddressAdapter extends BaseAdapter {
    private List<GetMyAddrs.DataList> list;
    private Context context;

    /**
     * Keeps the caller's list by reference, so the caller's changes to it show up after
     * notifyDataSetChanged.
     */
    public AddressAdapter(Context context, List<GetMyAddrs.DataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views, so findViewById runs only when a new row is inflated.
     */
    private class ViewHolder {
        private TextView item_address_name, item_address_phone, item_address_info, item_address_dian_tv;
        private LinearLayout item_address_edit, item_address_moren, item_address_layout;
        private ImageView item_address_default, item_address_dian;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            // Passes the newly inflated row to the screen-scale helper once. Reused rows skip this
            // because they went through it when first created.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_address_name = (TextView) convertView.findViewById(R.id.item_address_name);
            holder.item_address_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
            holder.item_address_default = (ImageView) convertView.findViewById(R.id.item_address_default);
            holder.item_address_info = (TextView) convertView.findViewById(R.id.item_address_info);
            holder.item_address_edit = (LinearLayout) convertView.findViewById(R.id.item_address_edit);
            holder.item_address_dian = (ImageView) convertView.findViewById(R.id.item_address_dian);
            holder.item_address_dian_tv = (TextView) convertView.findViewById(R.id.item_address_dian_tv);
            holder.item_address_moren = (LinearLayout) convertView.findViewById(R.id.item_address_moren);
            holder.item_address_layout = (LinearLayout) convertView.findViewById(R.id.item_address_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_address_name.setText(list.get(position).username);
        holder.item_address_phone.setText(list.get(position).mobile);
        // Listeners are set again on every bind because a reused row still holds the listeners for
        // its previous position. Each new closure captures the current position.
        holder.item_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared BaseApplication.ADDR value to "2" before opening the editor. The
                // row's name, phone, province, city and county ids, street and id go along as
                // extras.
                BaseApplication.ADDR = "2";
                context.startActivity(new Intent(context, AddAddressActivity.class)
                        .putExtra("name", list.get(position).username)
                        .putExtra("tel", list.get(position).mobile)
                        .putExtra("province", list.get(position).provinceid)
                        .putExtra("city", list.get(position).cityid)
                        .putExtra("area",list.get(position).countyid)
                        .putExtra("xiangqing", list.get(position).address)
                        .putExtra("id", list.get(position).id));
            }
        });
        // addresstype "0" hides the default badge and shows the unselected icon with gray text.
        // Any other value shows the badge and the selected icon with blue text. Both branches set
        // every one of these views, so a reused row keeps nothing from its old address.
        if (list.get(position).addresstype.equals("0")) {
            holder.item_address_default.setVisibility(View.GONE);
            holder.item_address_dian.setImageResource(R.mipmap.chongzhi_weixuanzhong);
            holder.item_address_dian_tv.setText("设为默认地址");
            holder.item_address_dian_tv.setTextColor(context.getResources().getColor(R.color.gray_999));
        } else {
            holder.item_address_default.setVisibility(View.VISIBLE);
            holder.item_address_dian.setImageResource(R.mipmap.chongzhi_xuanzhong);
            holder.item_address_dian_tv.setText("默认地址");
            holder.item_address_dian_tv.setTextColor(context.getResources().getColor(R.color.blue_25489c));
        }
        holder.item_address_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoren(position);
            }
        });
        holder.item_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeAddr(position);
            }
        });
        // The fixed label is followed by the province, city, county and street fields, joined with
        // no separator.
        holder.item_address_info.setText("收货地址：" + list.get(position).provinceid + list.get(position).cityid +list.get(position).countyid+list.get(position).address);
        return convertView;
    }

    public abstract void onMoren(int position);

    public abstract void onChangeAddr(int position);
}
