/*
 * Shows Icon images, one per row from each item's img path, and opens BigIconActivity when one is
 * tapped. On tap it first puts a copy of the whole list into the static BaseApplication.list, then
 * passes only the tapped position as an Intent extra. The opened screen therefore gets the images
 * through that shared static field and just an index through the Intent.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.BigIconActivity;
import com.lc.ss.model.Icon;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class EvaluateIconAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Icon> list;
	
	public EvaluateIconAdapter(Context context, ArrayList<Icon> list) {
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
		// Returns the position itself, not the Icon, so getItem yields a boxed Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_icon_list_item, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.evaluate_item_icon = (ImageView) convertView.findViewById(R.id.evaluate_item_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GlideLoader.getInstance().get(context,"http://shop-images.example/" + list.get(position).img, viewHolder.evaluate_item_icon,R.mipmap.zhanw1);
		// A new listener is set on every bind so that a recycled row opens the position it now
		// shows; position is declared final so the anonymous class can capture it.
		viewHolder.evaluate_item_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ArrayList.clone is a shallow copy: the list object is new but the Icon elements
				// are shared. Later adds or removes on this adapter's list do not change the
				// static copy. It is assigned before the activity is started.
				BaseApplication.list = (ArrayList<Icon>) list.clone();
				context.startActivity(new Intent(context, BigIconActivity.class).putExtra("position", position));
			}
		});
		
		return convertView;
	}

	private class ViewHolder{
		
		private ImageView evaluate_item_icon;
		
	}
	
}
