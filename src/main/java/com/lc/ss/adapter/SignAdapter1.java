/*
 * Shows the same credit-mall rows in a RecyclerView, with an optional header and footer view
 * around the data. getItemCount adds one slot for each extra view. getItemViewType marks the first
 * slot as the header and the last as the footer when those are set, and onBindViewHolder maps the
 * remaining positions back to data indices. Every view type is wrapped in ListHolder, but only
 * data rows call load, which fills the row and forwards taps to whichever of SignActivity.sign and
 * IntegralMallActivity.mall is non-null.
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
import com.lc.ss.activity.IntegralMallActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.SignActivity;
import com.lc.ss.model.CreditGood;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class SignAdapter1 extends RecyclerView.Adapter<SignAdapter1.ViewHolder> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    private List<CreditGood> mDatas;
    private View mHeaderView;
    private View mFooterView;
    private Context context;

    public SignAdapter1(Context context, List<CreditGood> mDatas) {
        this.mDatas = mDatas;
        this.context = context;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reported as an insert at 0 because the header takes the first slot and shifts every row
        // down by one.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount is read after the field is set, so it already includes the footer and this
        // is the footer's index. Example: 4 items and no header give a count of 5, so the insert
        // is at 4.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // Position 0 is the header slot when a header is set, and the last position the footer's.
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // Example: a header, 3 items and a footer give a count of 5; position 0 is the header, 4
        // is the footer, and 1 to 3 are data.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header and footer views are wrapped as they are, without inflation or
        // scaling; only data rows are inflated and scaled here.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView, context);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView, context);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_list_item, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ListHolder(v, context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof ListHolder) {
                // With a header, each data row sits one slot later, so position 1 reads index 0; a
                // footer needs no shift because it follows the data.
                holder.load(mDatas.get(mHeaderView == null ? position : position - 1));
                return;
            }
            return;
        }
        // Header and footer slots are left unbound; their content belongs to the views the caller
        // supplied.
        if (getItemViewType(position) == TYPE_HEADER) {

            return;
        }
    }

    @Override
    public int getItemCount() {

        // One slot per extra view: the data count alone, +1 with a header or a footer, and +2 with
        // both.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return mDatas.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mDatas.size() + 1;
        }
        return mDatas.size() + 2;
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        abstract public void load(CreditGood creditGood);
    }

    class ListHolder extends ViewHolder {

        private LinearLayout sign_item_layout;
        private ImageView sign_item_icon;
        private TextView sign_item_dui_tv;
        private TextView sign_item_title;
        private TextView sign_item_tv_jifen;
        private TextView sign_item_tv_count;

        /**
         * Passed in by the adapter at each creation; load uses it for Glide and to start
         * LoginActivity.
         */
        private Context context;

        public ListHolder(View view, Context context) {
            super(view);
            this.context = context;
            // A header has no row fields, so the lookups are skipped and the fields stay null. A
            // footer still runs them, but load never reaches either, since only TYPE_NORMAL
            // positions bind.
            if (view == mHeaderView) {

                return;
            }
            sign_item_layout = (LinearLayout) view.findViewById(R.id.sign_item_layout);
            sign_item_dui_tv = (TextView) view.findViewById(R.id.sign_item_dui_tv);
            sign_item_icon = (ImageView) view.findViewById(R.id.sign_item_icon);
            sign_item_title = (TextView) view.findViewById(R.id.sign_item_title);
            sign_item_tv_jifen = (TextView) view.findViewById(R.id.sign_item_tv_jifen);
            sign_item_tv_count = (TextView) view.findViewById(R.id.sign_item_tv_count);
        }

        @Override
        public void load(final CreditGood good) {
            GlideLoader.getInstance().get(context, "http://shop.example/" + good.picurl, sign_item_icon, R.mipmap.zhanw2);
            sign_item_title.setText(good.title);
            sign_item_tv_jifen.setText("" + good.credit);
            sign_item_tv_count.setText("已兑" + good.hits);
            // Unlike SignAdapter, this also sets the button text: 已兑换 for state "1" and 去兑换
            // otherwise.
            if (good.state.equals("1")) {
                sign_item_dui_tv.setBackgroundResource(R.drawable.bg_circle_ccc_20);
                sign_item_dui_tv.setText("已兑换");
            } else {
                sign_item_dui_tv.setBackgroundResource(R.mipmap.qiandao_dui);
                sign_item_dui_tv.setText("去兑换");
            }
            sign_item_dui_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When readUID returns an empty string, the tap opens LoginActivity instead of
                    // exchanging.
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        if (SignActivity.sign != null) {
                            // Both static hosts are checked, so each non-null one receives the
                            // exchange with the item's credit and id.
                            SignActivity.sign.duihuan(good.credit, good.id);
                        }
                        if (IntegralMallActivity.mall != null) {
                            IntegralMallActivity.mall.duihuan(good.credit, good.id);
                        }
                    }
                }
            });
            sign_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SignActivity.sign != null) {
                        // The good captured by this bind is used, so the tap reports the item
                        // shown rather than whatever a later index holds.
                        SignActivity.sign.tiaozhuan(good.id, good.title, good.credit, good.state);
                    }
                    if (IntegralMallActivity.mall != null) {
                        IntegralMallActivity.mall.tiaozhuan(good.id, good.title, good.credit, good.state);
                    }
                }
            });
        }
    }
}
