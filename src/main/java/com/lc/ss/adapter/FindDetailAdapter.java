/*
 * Fills a ListView with post comments, one row each, and reuses rows through a ViewHolder stored
 * in the view's tag. Each row shows the commenter's avatar, name, time and text. When the comment
 * carries reply text, it also shows a colored line naming both sides of the reply. Tapping the
 * user area sends the comment's username, id, uid and reply text to the static
 * FindCommentActivity.findComment through editName, and does nothing when that reference is null.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.FindCommentActivity;
import com.lc.ss.conn.GetPostDetail;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FindDetailAdapter extends BaseAdapter {
    private Context context;
    private List<GetPostDetail.PostComment> commentList;

    /**
     * The list is kept by reference; getCount reads its current size on each call.
     */
    public FindDetailAdapter(Context context, List<GetPostDetail.PostComment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when convertView is null; otherwise it reuses the row and its holder.
     * Every field and the listener are then rebound, because a reused row still shows the last
     * comment it held.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root skips the parent's layout params. The scaling helper then
            // runs once for each newly inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.find_detial_list_item, null);

            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_pinglun_userinfo = convertView.findViewById(R.id.item_pinglun_userinfo);
            holder.item_huifu_layout = convertView.findViewById(R.id.item_huifu_layout);
            holder.comment_item_icon = convertView.findViewById(R.id.comment_item_icon);
            holder.item_pinglun_name = convertView.findViewById(R.id.item_pinglun_name);
            holder.item_pinglun_time = convertView.findViewById(R.id.item_pinglun_time);
            holder.item_pinglun_content = convertView.findViewById(R.id.item_pinglun_content);
            holder.item_username = convertView.findViewById(R.id.item_username);
            holder.item_huifu_person = convertView.findViewById(R.id.item_huifu_person);
            holder.item_huifu_content = convertView.findViewById(R.id.item_huifu_content);
            // Storing the holder as the tag lets a recycled row get its child views back without
            // looking them up again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideLoader.getInstance().get(
                context,
                "http://shop.example/" + commentList.get(position).avatar,
                holder.comment_item_icon,
                R.mipmap.wdl_x,
                new CropCircleTransformation(context));
        holder.item_pinglun_name.setText(commentList.get(position).username);
        holder.item_pinglun_time.setText(commentList.get(position).rtime);
        holder.item_pinglun_content.setText(commentList.get(position).content);
        // An empty rcontent hides the reply block and any other value shows it, so a reused row
        // never keeps a stale reply. rcontent must be non-null.
        if (commentList.get(position).rcontent.equals("")) {
            holder.item_huifu_layout.setVisibility(View.GONE);
        } else {
            holder.item_huifu_layout.setVisibility(View.VISIBLE);

            // The reply line is fname, the reply word with a space on each side, username, a colon
            // and space, then the reply text. The lengths mark where each part ends. For example,
            // fname "Al" and username "Bo" give length1 2, length2 8 and length3 10, so the reply
            // text starts at index 10.
            String replyLine = commentList.get(position).fname + " 回复 " + commentList.get(position).username + ": " + commentList.get(position).rcontent;
            int length1 = commentList.get(position).fname.length();
            int length2 = (commentList.get(position).fname + " 回复 " + commentList.get(position).username).length();
            int length3 = (commentList.get(position).fname + " 回复 " + commentList.get(position).username + ": ").length();
            int length4 = replyLine.length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(replyLine);
            // 4 is the length of " 回复 "
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), 0, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The spans lie end to end over [0,length1), [length1,length1+4), [length1+4,length2),
            // [length2,length3) and [length3,length4). Both names get main_color, and the reply
            // word, colon and reply text get gray_333.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_333)), length1, (length1+4), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), (length1+4), length2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_333)), length2, length3 , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_333)), length3, length4 , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.item_huifu_content.setText(spannableString);
        }

        // The listener captures position and reads commentList only when tapped, so it sees the
        // list as it is at that moment.
        holder.item_pinglun_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FindCommentActivity.findComment != null) {
                    FindCommentActivity.findComment.editName(commentList.get(position).username,commentList.get(position).id,commentList.get(position).uid,commentList.get(position).rcontent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    private class ViewHolder {
        private LinearLayout item_pinglun_userinfo, item_huifu_layout;
        private ImageView comment_item_icon;
        private TextView item_pinglun_name, item_pinglun_time, item_pinglun_content,
                item_username, item_huifu_person, item_huifu_content;
    }
}
