/*
 * Binds a list of Post records to a RecyclerView, one row layout per post. onCreateViewHolder
 * inflates the row, passes it through the screen-scaling helper and wraps it in a ViewHolderOne.
 * onBindViewHolder hands the post at that position to the holder's load, which fills the avatar,
 * texts, praise state and a nested image grid, then attaches click handlers. Taps open the detail,
 * comment or good screens with the post's ids as extras. Praise taps go to the static
 * FindFragment.find, or to login when no user id is stored. The list is held by reference, so its
 * size and contents are read at each bind.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.FindCommentActivity;
import com.lc.ss.activity.FindDetailActivity;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.fragment.FindFragment;
import com.lc.ss.model.Icon;
import com.lc.ss.model.Post;
import com.lc.ss.widget.MyGridview;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder> {
    private Context context;
    private List<Post> list;

    /**
     * Abstract holder, so onBindViewHolder can call load on any row without knowing its subclass.
     * Because rows are recycled, load must set every view from the given post.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(Post post);
    }

    /**
     * The only row type this adapter creates. It looks up the row's child views once in the
     * constructor, so load only has to set content.
     */
    private class ViewHolderOne extends ViewHolder {
        /**
         * Context handed in by the adapter, used for image loading, the icon grid adapter and
         * starting activities.
         */
        private Context context;
        private LinearLayout find_item_layout, find_item_zan_layout, find_item_comment_layout;
        private ImageView find_item_icon, find_item_zan_icon;
        private TextView find_item_name, find_item_time, find_item_content, find_item_good_name,
                fing_item_zan_count, fing_item_comment_count;
        private MyGridview find_item_gridview;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            find_item_layout = itemView.findViewById(R.id.find_item_layout);
            find_item_zan_layout = itemView.findViewById(R.id.find_item_zan_layout);
            find_item_comment_layout = itemView.findViewById(R.id.find_item_comment_layout);
            find_item_icon = itemView.findViewById(R.id.find_item_icon);
            find_item_zan_icon = itemView.findViewById(R.id.find_item_zan_icon);
            fing_item_zan_count = itemView.findViewById(R.id.fing_item_zan_count);
            find_item_name = itemView.findViewById(R.id.find_item_name);
            find_item_time = itemView.findViewById(R.id.find_item_time);
            find_item_content = itemView.findViewById(R.id.find_item_content);
            find_item_good_name = itemView.findViewById(R.id.find_item_good_name);
            fing_item_comment_count = itemView.findViewById(R.id.fing_item_comment_count);
            find_item_gridview = itemView.findViewById(R.id.find_item_gridview);
        }

        /**
         * Rebinds every view and replaces every listener on each call, so a recycled row carries
         * nothing over from the post it showed before. The listeners capture this post object, not
         * the adapter position.
         */
        @Override
        public void load(Post post) {
            // The avatar path is appended to a fixed host prefix and cropped to a circle; the
            // placeholder resource shows while loading or when loading fails.
            GlideLoader.getInstance().get(
                    context,
                    "http://shop.example/" + post.avatar,
                    find_item_icon,
                    R.mipmap.wdl_x,
                    new CropCircleTransformation(context));
            find_item_name.setText(post.username);
            // The raw time string is trimmed before BaseApplication.stampToDateF formats it for
            // display.
            find_item_time.setText(BaseApplication.stampToDateF(post.time.trim()));
            find_item_content.setText(post.content);
            // Concatenating with an empty string turns each count into a CharSequence whatever its
            // declared type.
            fing_item_zan_count.setText(post.praise + "");
            fing_item_comment_count.setText(post.appraise + "");
            // The good label is filled only when gname is non-null, non-empty and not the literal
            // text "null". Otherwise it is cleared, and the empty text also makes its click
            // handler below do nothing.
            if (post.gname != null && !post.gname.equals("") && !post.gname.equals("null")) {
                find_item_good_name.setText("晒单 : " + post.gname);
            } else {
                find_item_good_name.setText("");
            }
            // A state of "1" shows the highlighted praise icon, and any other value shows the
            // plain one; state must be non-null here.
            if (post.state.equals("1")) {
                find_item_zan_icon.setImageResource(R.mipmap.faxian_dianzan_h);
            } else {
                find_item_zan_icon.setImageResource(R.mipmap.faxian_dianzan);
            }
            // A new FindIconAdapter is built on every bind. The cast needs post.list to be an
            // ArrayList at runtime, or a ClassCastException is thrown.
            find_item_gridview.setAdapter(new FindIconAdapter(context, (ArrayList<Icon>) post.list));
            find_item_good_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the good only when the label has non-blank text, so posts without a
                    // good name ignore the tap. It passes gid as "id" and 1 as "type".
                    if (!find_item_good_name.getText().toString().trim().equals("")) {
                        context.startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", post.gid)
                                .putExtra("type", 1));
                    }
                }
            });
            find_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row opens FindDetailActivity with the post id.
                    context.startActivity(new Intent(context, FindDetailActivity.class).putExtra("id", post.id));
                }
            });
            find_item_zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored user id means no one is logged in, so the tap opens
                    // LoginActivity instead of changing the praise.
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // state "0" calls zan and every other value calls zanCancle. post.position
                        // is passed, not the adapter position. Nothing happens when
                        // FindFragment.find is null.
                        if (post.state.equals("0")) {
                            if (FindFragment.find != null) {
                                FindFragment.find.zan(post.id, post.position);
                            }
                        } else {
                            if (FindFragment.find != null) {
                                FindFragment.find.zanCancle(post.id, post.position);
                            }
                        }
                    }
                }
            });
            find_item_comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the post id and the author's uid go to the comment screen as extras.
                    context.startActivity(new Intent(context, FindCommentActivity.class).putExtra("id", post.id).putExtra("uid",post.uid));
                }
            });
        }
    }

    /**
     * The list is kept by reference, not copied. Callers change it and then notify the adapter to
     * refresh.
     */
    public FindAdapter(Context context, List<Post> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row passes through ScaleScreenHelperFactory's loadViewGroup before it is
        // wrapped. viewType is ignored because every row uses the same layout, and the adapter's
        // own context, not the parent's, goes to the holder.
        return new ViewHolderOne(ScaleScreenHelperFactory.getInstance()
                .loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.find_list_item,
                        parent, false)), context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If the list shrank without the adapter being notified, list.get throws
        // IndexOutOfBoundsException.
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
