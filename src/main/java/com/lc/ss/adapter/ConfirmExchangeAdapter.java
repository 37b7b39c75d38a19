/*
 * Supplies ListView rows for a list of GetConfirmCash.CashGood items, each showing the item's
 * picture, title, credit value and hits count. A row is inflated once and then recycled through a
 * ViewHolder kept in the view's tag, so on reuse getView only rebinds data. The adapter holds the
 * caller's list by reference and reads it on every call, so changes to that list show only after
 * the owner tells the ListView to refresh.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetConfirmCash;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ConfirmExchangeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Not copied and read on every getCount and getView call, so it must be non-null and match
	 * what the ListView was last told.
	 */
	private List<GetConfirmCash.CashGood> list;
	
	public ConfirmExchangeAdapter(Context context, List<GetConfirmCash.CashGood> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// For a new row: inflate, run the scaling helper once on the fresh view tree, look up the
		// four child views and cache them in the tag; a recycled row skips all of this.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comfirm_exchange_list_item, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.confirm_exchange_item_icon = (ImageView) convertView.findViewById(R.id.confirm_exchange_item_icon);
			viewHolder.confirm_exchange_item_name = (TextView) convertView.findViewById(R.id.confirm_exchange_item_name);
			viewHolder.confirm_exchange_item_jifen = (TextView) convertView.findViewById(R.id.confirm_exchange_item_jifen);
			viewHolder.confirm_exchange_item_count = (TextView) convertView.findViewById(R.id.confirm_exchange_item_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The picurl path is appended to a fixed image host prefix, and the load is requested on
		// every bind so a recycled row switches to the new item's picture.
		GlideLoader.getInstance().get(context,"http://shop-images.example/" + list.get(position).picurl, viewHolder.confirm_exchange_item_icon,R.mipmap.zhanw1);
		
		viewHolder.confirm_exchange_item_name.setText(list.get(position).title);
		// Credit and hits are joined onto fixed labels by string concatenation, so any field type
		// ends up as text.
		viewHolder.confirm_exchange_item_jifen.setText("积分 : " + list.get(position).credit);
		viewHolder.confirm_exchange_item_count.setText("已兑" + list.get(position).hits);
		
		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row so rebinding needs no findViewById calls.
	 */
	private class ViewHolder{
		
		private ImageView confirm_exchange_item_icon;
		private TextView confirm_exchange_item_name;
		private TextView confirm_exchange_item_jifen;
		private TextView confirm_exchange_item_count;
		
	}
	
}
