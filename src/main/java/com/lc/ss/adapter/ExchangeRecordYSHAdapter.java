/*
 * Provides read-only ListView rows for GetCashRecord.CashRecord items, showing formatted time,
 * title and num, with no click handling. Rows are inflated from exchange_record_shouhuo_list_item
 * once and then recycled through a ViewHolder stored in the view tag. It uses the same record type
 * as ExchangeRecordJXAdapter but shows no state views or action views.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetCashRecord;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ExchangeRecordYSHAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; getCount and getView read it directly, so it must be non-null and kept in
	 * step with the ListView.
	 */
	private List<GetCashRecord.CashRecord> list;
	
	public ExchangeRecordYSHAdapter(Context context, List<GetCashRecord.CashRecord> list) {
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
		// Ids are positions only, so they change when records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// Inflation, one scaling pass and the three view lookups happen only for a new row; a
		// reused row takes its cached holder from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exchange_record_shouhuo_list_item, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.record_sh_item_time_tv = (TextView) convertView.findViewById(R.id.record_sh_item_time_tv);
			viewHolder.record_sh_item_name_tv = (TextView) convertView.findViewById(R.id.record_sh_item_name_tv);
			viewHolder.record_sh_item_count_tv = (TextView) convertView.findViewById(R.id.record_sh_item_count_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// stampToDated formats the time field, while title and num are set exactly as they come
		// from the record.
		viewHolder.record_sh_item_time_tv.setText(BaseApplication.stampToDated(list.get(position).time));
		viewHolder.record_sh_item_name_tv.setText(list.get(position).title);
        viewHolder.record_sh_item_count_tv.setText(list.get(position).num);
        
        
        return convertView;
	}

	private class ViewHolder{
		
		private TextView record_sh_item_time_tv;
		private TextView record_sh_item_name_tv;
		private TextView record_sh_item_count_tv;
		
	}
	
}
