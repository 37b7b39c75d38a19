/*
 * Supplies the right-hand category items. Each FenLeiRight row shows a picture loaded from picurl
 * and a title, and tapping the row opens GoodListActivity for that entry. The launch passes
 * type_id as "id", leftName as "title" and a fixed type of 0. The next screen is therefore titled
 * with the item's leftName field, not with the row's own title.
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

import com.lc.ss.R;
import com.lc.ss.activity.GoodListActivity;
import com.lc.ss.model.FenLeiRight;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class FenLeiRightAdapter extends BaseAdapter {

	private List<FenLeiRight> list = new ArrayList<FenLeiRight>();
	private Context context;
	
	public FenLeiRightAdapter(Context context, List<FenLeiRight> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenlei_right, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.item_right_layout = (LinearLayout) convertView.findViewById(R.id.item_right_layout);
			viewHolder.item_right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
			viewHolder.item_right_title = (TextView) convertView.findViewById(R.id.item_right_title);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// picurl is appended to a fixed image host prefix, and the load is requested on each bind
		// so a recycled row switches to its new picture.
		GlideLoader.getInstance().get(context,"http://shop-images.example/"+list.get(position).picurl, viewHolder.item_right_img,R.mipmap.zhanw1);
		viewHolder.item_right_title.setText(list.get(position).title);
		// The click target is the whole row layout, and the listener is replaced on every bind so
		// the captured final position matches the item now shown.
		viewHolder.item_right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type_id and leftName are read from the list at click time; the type extra is
				// always the int 0.
				context.startActivity(new Intent(context,GoodListActivity.class).putExtra("id", list.get(position).type_id).putExtra("title", list.get(position).leftName).putExtra("type", 0));
			}
		});
		
		return convertView;
	}

	private class ViewHolder{
		
		private LinearLayout item_right_layout;
		private ImageView item_right_img;
		private TextView item_right_title;
		
	}
	
}
