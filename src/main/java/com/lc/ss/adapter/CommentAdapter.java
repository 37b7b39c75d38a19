/*
 * Backs a small photo strip of at most three cells from a list of image paths. A trailing add cell
 * appears while fewer than three photos are present. getCount derives the cell count from the list
 * size, and getView decides per position whether to draw a photo with a delete control or the add
 * cell. Subclasses supply onPhoto, called when the add cell is tapped, and onItemClickListener,
 * called with the shortened list after a delete; the delete removes the entry from the very list
 * this adapter was given.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.ss.R;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class CommentAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public CommentAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Examples: 0 paths give 1 cell (add only), 2 give 3 cells (two photos and the add cell),
        // and 3 or more give 3 cells with no add cell, so paths past the third are not shown.
        if (list.size() != 0) {
            if (list.size() < 3) {
                return list.size() + 1;
            } else if (list.size() >= 3) {
                return 3;
            }
        } else {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflated without a parent and scaled once; a recycled view keeps its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);

            viewHolder = new ViewHolder();
            viewHolder.adapter_post_image = (ImageView) convertView.findViewById(R.id.adapter_post_image);
            viewHolder.adapter_post_delete = (LinearLayout) convertView.findViewById(R.id.adapter_post_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The add cell is position 0 on an empty list, or position list.size() when fewer than
        // three paths exist; with two paths, for example, it is position 2.
        if (list.size() == 0 || (list.size() < 3 && position == list.size())) {
            viewHolder.adapter_post_delete.setVisibility(View.GONE);
            viewHolder.adapter_post_image.setImageResource(R.mipmap.sc_1);
            viewHolder.adapter_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhoto();
                }
            });
        } else {
            viewHolder.adapter_post_delete.setVisibility(View.VISIBLE);
            // A photo cell may be a recycled add cell, whose picker handler is dropped here.
            viewHolder.adapter_post_image.setOnClickListener(null);
            viewHolder.adapter_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time, then redraws and reports the
                    // remaining list to the subclass.
                    list.remove(position);
                    notifyDataSetChanged();
                    onItemClickListener(list);
                }
            });
            // Paths are loaded as given, with no base URL prefix.
            GlideLoader.getInstance().get(context,list.get(position),viewHolder.adapter_post_image,R.mipmap.zwt_z);
        }
        return convertView;
    }

    protected abstract void onItemClickListener(List<String> list);

    public abstract void onPhoto();

    public class ViewHolder {
        public ImageView adapter_post_image;
        public LinearLayout adapter_post_delete;
    }
}
