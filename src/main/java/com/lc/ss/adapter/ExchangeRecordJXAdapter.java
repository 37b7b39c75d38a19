/*
 * Lists GetCashRecord.CashRecord entries with formatted time, title and quantity, plus a view that
 * depends on the record's state. State "0" shows record_item_type_tv, and state "1" shows
 * record_item_shouhuo_tv instead. Tapping record_item_shouhuo_tv passes the record id to the
 * static ExchangeJXFragment.jxchage through confirmGet. The adapter reads the caller's list
 * directly, so a state change appears only after the list is redrawn.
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
import com.lc.ss.fragment.ExchangeJXFragment;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ExchangeRecordJXAdapter extends BaseAdapter {

	private Context context;
	private List<GetCashRecord.CashRecord> list;
	
	public ExchangeRecordJXAdapter(Context context, List<GetCashRecord.CashRecord> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exchange_record_jx_list_item, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.record_item_time_tv = (TextView) convertView.findViewById(R.id.record_item_time_tv);
			viewHolder.record_item_name_tv = (TextView) convertView.findViewById(R.id.record_item_name_tv);
			viewHolder.record_item_count_tv = (TextView) convertView.findViewById(R.id.record_item_count_tv);
			viewHolder.record_item_type_tv = (TextView) convertView.findViewById(R.id.record_item_type_tv);
			viewHolder.record_item_shouhuo_tv = (TextView) convertView.findViewById(R.id.record_item_shouhuo_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The time field is turned into display text by BaseApplication.stampToDated before it is
		// shown.
		viewHolder.record_item_time_tv.setText(BaseApplication.stampToDated(list.get(position).time));
		viewHolder.record_item_name_tv.setText(list.get(position).title);
		viewHolder.record_item_count_tv.setText(list.get(position).num);
		// 0 待发货 1 已发货
		if (list.get(position).state.equals("0")) {
			
			viewHolder.record_item_type_tv.setVisibility(View.VISIBLE);
			viewHolder.record_item_shouhuo_tv.setVisibility(View.GONE);
			
		}else if (list.get(position).state.equals("1")) {
			
			viewHolder.record_item_type_tv.setVisibility(View.GONE);
			viewHolder.record_item_shouhuo_tv.setVisibility(View.VISIBLE);
			
		}
		
		// The listener is set on every bind, even while the view is GONE, so the captured position
		// always matches the row's current data.
		viewHolder.record_item_shouhuo_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// jxchage is a static reference. The null check skips the call when it is unset,
				// and the tap then does nothing.
				if (ExchangeJXFragment.jxchage!=null) {
					// The id is read from the list when the tap happens, not at bind time, so it
					// reflects the list's content at that moment.
					ExchangeJXFragment.jxchage.confirmGet(list.get(position).id);
				}
			}
		});
		
		return convertView;
	}

	private class ViewHolder{
		
		private TextView record_item_time_tv;
		private TextView record_item_name_tv;
		private TextView record_item_count_tv;
		private TextView record_item_type_tv;
		private TextView record_item_shouhuo_tv;
		
	}
	
}
