/*
 * Supplies the left-hand category column. Each FenLeiLeft row shows its title: a row flagged
 * isCheck gets a gray background and a visible marker line, and every other row is white with the
 * marker hidden. Selection is kept in the data items, so changing the highlighted category means
 * updating isCheck in the list and redrawing.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.FenLeiLeft;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class FenLeiLeftAdapter extends BaseAdapter {

	/**
	 * The constructor always replaces this empty list with the caller's list, so the field ends up
	 * holding that list by reference.
	 */
	private List<FenLeiLeft> list = new ArrayList<FenLeiLeft>();
	private Context context;
	
	public FenLeiLeftAdapter(Context context, List<FenLeiLeft> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// For a new row: inflate, scale once, then cache the layout, title and line views in the
		// tag; recycled rows reuse that holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenlei_left, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
			viewHolder.item_left_title = (TextView) convertView.findViewById(R.id.item_left_title);
			viewHolder.item_leftline = (TextView) convertView.findViewById(R.id.item_leftline);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.item_left_title.setText(list.get(position).title);
		// Each branch sets the background and the line visibility together, so a recycled row
		// never carries over the previous row's highlight.
		if (list.get(position).isCheck) {
			viewHolder.item_left_layout.setBackgroundColor(context.getResources().getColor(R.color.gray_eee));
			viewHolder.item_leftline.setVisibility(View.VISIBLE);
		}else{
			viewHolder.item_left_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			// INVISIBLE rather than GONE keeps the line's space, so the title sits in the same
			// place in selected and unselected rows.
			viewHolder.item_leftline.setVisibility(View.INVISIBLE);
		}
		  
		return convertView;
	}

	private class ViewHolder{
		
		private RelativeLayout item_left_layout;
		private TextView item_left_title;
		private TextView item_leftline;
		
	}
	
}
