/*
 * Renders GetFeedType.DataList entries as selectable text tags. Each row shows the item's title
 * and switches between a selected style (feed_bg image, white text) and an unselected style
 * (shape_eee_999 drawable, gray text) according to the item's isCheck flag. The adapter only reads
 * isCheck, so a new selection appears only after the list rebinds its rows.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetFeedType;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FeedAdapter extends BaseAdapter {

	private Context context;
	private List<GetFeedType.DataList> list;
	
	public FeedAdapter(Context context, List<GetFeedType.DataList> list) {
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
		// Returns the position, not the DataList item, so getItem yields a boxed Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feed, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.item_feed_tv = (TextView) convertView.findViewById(R.id.item_feed_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.item_feed_tv.setText(list.get(position).title);
		// Background and text colour are both set in each branch, so a recycled row never keeps
		// the other state's styling.
		if (list.get(position).isCheck) {
			viewHolder.item_feed_tv.setBackgroundResource(R.mipmap.feed_bg);
			viewHolder.item_feed_tv.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			viewHolder.item_feed_tv.setBackgroundResource(R.drawable.shape_eee_999);
			viewHolder.item_feed_tv.setTextColor(context.getResources().getColor(R.color.gray_666));
		}

		return convertView;
	}

	private class ViewHolder{
		
		private TextView item_feed_tv;
		
	}
	
}
