/*
 * Builds one editable review row per entry, pairing the DataMode in list (its photo_list) with the
 * MallEvaluate at the same index in list_mall, so list_mall needs at least as many entries as
 * list. Each row shows the item's image, a nested CommentAdapter photo strip, three rating buttons
 * that write star "1", "2" or "3" into the MallEvaluate, and a text field whose watcher copies
 * every edit into its content. The rating and text handlers read the MallEvaluate from the view's
 * tag, so a recycled row writes to the entry it currently shows. Adding photos goes through an
 * image picker: onPhoto starts it and parks a callback in the static refreshShopDiscussListener,
 * which appends the returned paths when invoked.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.MultiSelectorImagesActivity;
import com.lc.ss.conn.GetGoodsOrderdetail;
import com.lc.ss.model.DataMode;
import com.lc.ss.widget.HorizontalListView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    /**
     * The initializer is overwritten by the constructor, which stores the caller's list itself.
     */
    private List<DataMode> list = new ArrayList<>();
    private Context context;

    /**
     * Indexed in step with list; each MallEvaluate collects the star and the text entered for that
     * row.
     */
    private List<GetGoodsOrderdetail.MallEvaluate> list_mall;

    public CommentListAdapter(List<DataMode> list, Context context, List<GetGoodsOrderdetail.MallEvaluate> list_mall) {
        this.context = context;
        this.list = list;
        this.list_mall = list_mall;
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
        // Both entries are fetched by the same position before any view is touched.
        final DataMode dataMode = list.get(position);

        final GetGoodsOrderdetail.MallEvaluate mallEvaluate = list_mall.get(position);

        final ViewHolder finalViewHolder;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.horizontalListView);
            viewHolder.tv_add_pic = (TextView) convertView.findViewById(R.id.tv_add_pic);
            viewHolder.et_content = (EditText) convertView.findViewById(R.id.et_content);
            viewHolder.tv_bad = (TextView) convertView.findViewById(R.id.tv_bad);
            viewHolder.tv_middle = (TextView) convertView.findViewById(R.id.tv_middle);
            viewHolder.tv_good = (TextView) convertView.findViewById(R.id.tv_good);
            viewHolder.iv_discuss_pic = (ImageView) convertView.findViewById(R.id.iv_discuss_pic);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image comes from the MallEvaluate, with its picurl appended to a fixed base URL.
        GlideLoader.getInstance().get(context,"http://shop.example/"+mallEvaluate.picurl,viewHolder.iv_discuss_pic,R.mipmap.zhanw1);

        // A final copy lets the anonymous listeners below reach this row's views.
        finalViewHolder = viewHolder;

        // The add-photo hint hides once at least one photo exists.
        if (dataMode.photo_list.size() >= 1) {
            finalViewHolder.tv_add_pic.setVisibility(View.GONE);
        } else {
            finalViewHolder.tv_add_pic.setVisibility(View.VISIBLE);
        }

        // A new strip adapter is built on every bind and works directly on dataMode.photo_list, so
        // deletes inside it shorten that list.
        finalViewHolder.horizontalListView.setAdapter(new CommentAdapter(context, dataMode.photo_list) {
            @Override
            public void onPhoto() {
                Intent intent = new Intent(context, MultiSelectorImagesActivity.class);
                intent.putExtra("show_camera", true);
                // Limits the picker to the free slots; with one photo already present,
                // max_select_count is 3 - 1 = 2.
                intent.putExtra("max_select_count", 3 - dataMode.photo_list.size());
                intent.putExtra("select_count_mode", 1);
                context.startActivity(intent);
                // Kept in the static field so the picker result can be delivered later; a later
                // onPhoto from any row replaces it.
                refreshShopDiscussListener = new RefreshShopDiscussListener() {
                    @Override
                    public void setShopDisucssPhoto(List<String> mPath2) {
                        mPath = mPath2;
                        // The returned paths are appended to this row's own photo list before the
                        // hint is updated.
                        dataMode.photo_list.addAll(mPath2);

                        if (dataMode.photo_list.size() >= 1) {
                            finalViewHolder.tv_add_pic.setVisibility(View.GONE);
                        } else {
                            finalViewHolder.tv_add_pic.setVisibility(View.VISIBLE);
                        }
                        // Cleared so the callback runs once; notifyDataSetChanged here resolves to
                        // the enclosing CommentAdapter, so the photo strip redraws with the new
                        // paths.
                        refreshShopDiscussListener = null;
                        notifyDataSetChanged();
                    }

                };

            }

            @Override
            public void onItemClickListener(List<String> list) {
                // Called after a delete in the strip with its remaining list; the count is kept as
                // a decimal string, so two photos left gives "2".
                picnum = "" + list.size();
                if (list.size() >= 1) {
                    finalViewHolder.tv_add_pic.setVisibility(View.GONE);
                } else {
                    finalViewHolder.tv_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });

        // The tags carry the current MallEvaluate so the click handlers below update the entry
        // this row shows after recycling.
        finalViewHolder.tv_bad.setTag(mallEvaluate);
        finalViewHolder.tv_middle.setTag(mallEvaluate);
        finalViewHolder.tv_good.setTag(mallEvaluate);


        // Each rating button writes its star value and repaints all three, so exactly one is
        // highlighted after a tap: tv_bad sets "1", tv_middle "2" and tv_good "3".
        finalViewHolder.tv_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GetGoodsOrderdetail.MallEvaluate)finalViewHolder.tv_bad.getTag()).star = "1";
                finalViewHolder.tv_bad.setBackgroundResource(R.drawable.shape_white_fe3400);
                finalViewHolder.tv_middle.setBackgroundResource(R.drawable.shape_white_999);
                finalViewHolder.tv_good.setBackgroundResource(R.drawable.shape_white_999);
                finalViewHolder.tv_bad.setTextColor(context.getResources().getColor(R.color.red_fe3400));
                finalViewHolder.tv_middle.setTextColor(context.getResources().getColor(R.color.gray_666));
                finalViewHolder.tv_good.setTextColor(context.getResources().getColor(R.color.gray_666));
            }
        });
        finalViewHolder.tv_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GetGoodsOrderdetail.MallEvaluate)finalViewHolder.tv_middle.getTag()).star = "2";
                finalViewHolder.tv_bad.setBackgroundResource(R.drawable.shape_white_999);
                finalViewHolder.tv_middle.setBackgroundResource(R.drawable.shape_white_fe3400);
                finalViewHolder.tv_good.setBackgroundResource(R.drawable.shape_white_999);
                finalViewHolder.tv_bad.setTextColor(context.getResources().getColor(R.color.gray_666));
                finalViewHolder.tv_middle.setTextColor(context.getResources().getColor(R.color.red_fe3400));
                finalViewHolder.tv_good.setTextColor(context.getResources().getColor(R.color.gray_666));
            }
        });

        finalViewHolder.tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GetGoodsOrderdetail.MallEvaluate)finalViewHolder.tv_good.getTag()).star = "3";
                finalViewHolder.tv_bad.setBackgroundResource(R.drawable.shape_white_999);
                finalViewHolder.tv_middle.setBackgroundResource(R.drawable.shape_white_999);
                finalViewHolder.tv_good.setBackgroundResource(R.drawable.shape_white_fe3400);
                finalViewHolder.tv_bad.setTextColor(context.getResources().getColor(R.color.gray_666));
                finalViewHolder.tv_middle.setTextColor(context.getResources().getColor(R.color.gray_666));
                finalViewHolder.tv_good.setTextColor(context.getResources().getColor(R.color.red_fe3400));

            }
        });
        // All three are reset to gray first, because a recycled row may still show the previous
        // entry's highlight.
        finalViewHolder.tv_bad.setBackgroundResource(R.drawable.shape_white_999);
        finalViewHolder.tv_middle.setBackgroundResource(R.drawable.shape_white_999);
        finalViewHolder.tv_good.setBackgroundResource(R.drawable.shape_white_999);
        finalViewHolder.tv_bad.setTextColor(context.getResources().getColor(R.color.gray_666));
        finalViewHolder.tv_middle.setTextColor(context.getResources().getColor(R.color.gray_666));
        finalViewHolder.tv_good.setTextColor(context.getResources().getColor(R.color.gray_666));

        // star must not be null; a value other than "1", "2" or "3" leaves all three gray.
        if (mallEvaluate.star.equals("1")) {
            finalViewHolder.tv_bad.setBackgroundResource(R.drawable.shape_white_fe3400);
            finalViewHolder.tv_bad.setTextColor(context.getResources().getColor(R.color.red_fe3400));
        } else if (mallEvaluate.star.equals("2")) {
            finalViewHolder.tv_middle.setBackgroundResource(R.drawable.shape_white_fe3400);
            finalViewHolder.tv_middle.setTextColor(context.getResources().getColor(R.color.red_fe3400));
        }else if (mallEvaluate.star.equals("3")) {
            finalViewHolder.tv_good.setBackgroundResource(R.drawable.shape_white_fe3400);
            finalViewHolder.tv_good.setTextColor(context.getResources().getColor(R.color.red_fe3400));
        }

        // Set before the watcher is attached and before the setText below, so the write fired by
        // setText lands on this row's MallEvaluate rather than on the one bound earlier.
        finalViewHolder.et_content.setTag(mallEvaluate);
        finalViewHolder.et_content.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if(v.getId() == R.id.et_content && event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the touch to the field itself, so it still places the
                // cursor and scrolls its text.
                return false;
            }
        });
        // The watcher of an earlier bind is removed, so a reused field keeps one watcher.
        finalViewHolder.et_content.removeTextChangedListener(finalViewHolder.watcher);
        finalViewHolder.et_content.addTextChangedListener(finalViewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke copies the whole text into content; any failure is only logged.
                try {
                    ((GetGoodsOrderdetail.MallEvaluate)finalViewHolder.et_content.getTag()).content = "" + s;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clears the field for an entry with no text, since a recycled field would otherwise show
        // another entry's words; the watcher is already attached, so this setText also writes the
        // shown text back into content.
        if(!TextUtils.isEmpty(mallEvaluate.content)){
            finalViewHolder.et_content.setText(mallEvaluate.content);
        }else{
            finalViewHolder.et_content.setText("");
        }

        return convertView;
    }

    /**
     * Static, so one pending photo callback is shared by every instance; onPhoto sets it and the
     * callback sets it back to null after one delivery.
     */
    public static RefreshShopDiscussListener refreshShopDiscussListener;
    /**
     * The last batch of picker paths handed to the callback.
     */
    private List<String> mPath;
    /**
     * The photo count as text, updated after each delete in a strip.
     */
    private String picnum;

    class ViewHolder {
        HorizontalListView horizontalListView;
        TextView tv_add_pic;
        EditText et_content;
        /**
         * The watcher now attached to et_content, kept so the next bind can remove it.
         */
        TextWatcher watcher;
        TextView tv_bad;
        TextView tv_middle;
        TextView tv_good;
        ImageView iv_discuss_pic;

    }

    /**
     * A non-static inner class, so each instance is tied to a CommentListAdapter;
     * setShopDisucssPhoto receives the paths chosen in the picker.
     */
    public abstract class RefreshShopDiscussListener {
        public abstract void setShopDisucssPhoto(List<String> mPath);
    }
}
