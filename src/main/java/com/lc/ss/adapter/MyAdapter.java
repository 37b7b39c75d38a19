/*
 * Feeds a RecyclerView with rows built from GoodDouble entries, each row showing up to two goods
 * side by side, with an optional header view before the rows and an optional footer view after
 * them. getItemCount and getItemViewType both count the header and footer slots.
 * onCreateViewHolder hands back the caller's header or footer view as it is, or inflates a product
 * row. onBindViewHolder shifts the position back by one when a header exists before reading the
 * list, and Myholder fills each half of a row, hides an empty half, and wires taps to the detail
 * screen and the add-to-cart call.
 */
package com.lc.ss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.model.GoodDouble;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Myholder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    /**
     * Caller-supplied views shown at position 0 and at the last position; null means that slot is
     * absent, and both the item count and the type lookup change with these fields.
     */
    private View mHeaderView;
    private View mFooterView;
    private Context context;
    private List<GoodDouble> list;

    public MyAdapter(Context context, List<GoodDouble> list) {
        super();

        this.context = context;
        this.list = list;
    }

    /**
     * Reports the header as a new item at position 0, so every product row moves down by one
     * position.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The footer is stored before the notify call, so getItemCount already includes it and the
     * insertion is reported at the new last position: with 4 rows and a header the count becomes
     * 6, and position 5 is announced.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is a product row and the position checks are
        // skipped.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // Example with 3 rows, a header and a footer: the count is 5, so position 0 is the header,
        // position 4 the footer, and positions 1 to 3 are product rows.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the caller's single view instance, so those slots reuse
        // that one view instead of inflating a new one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Myholder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new Myholder(mFooterView);
        }
        // View.inflate with a null root gives the row no layout parameters from a parent; the
        // inflated tree is then passed to the scale helper before being wrapped.
        View inflate = View.inflate(context, R.layout.home_list_item, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);
        return new Myholder(inflate);

    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        // Only product rows are bound; the header and footer keep whatever content the caller put
        // into their views.
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof Myholder) {
                // The list index drops by one when a header occupies position 0, so adapter
                // position 2 reads list element 1; a footer needs no shift because it comes after
                // the last row.
                holder.load(list.get(mHeaderView == null ? position : position - 1));
            }
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else {
            return;
        }
    }


    @Override
    public int getItemCount() {
        // Adds one slot for each non-null extra view: 3 rows give a count of 3, 4 with one extra
        // view, and 5 with both.
        if (null == mHeaderView && null == mFooterView) {
            return list.size();
        } else if (null == mHeaderView && null != mFooterView) {
            return list.size() + 1;
        } else if (null != mHeaderView && null == mFooterView) {
            return list.size() + 1;
        }
        return list.size() + 2;
    }


    /**
     * Base holder whose load receives one GoodDouble, the pair of goods shown on a single row.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(GoodDouble good);
    }

    /**
     * Holds the views of both halves of a home_list_item row: the fields ending in one belong to
     * goodOne and those ending in two to goodTwo.
     */
    public class Myholder extends ViewHolder {
        private LinearLayout item_add_car_layout_one;
        private LinearLayout home_item_one_layout;
        private ImageView item_img_one;
        private TextView item_title_one;
        private TextView item_price_one;
        private TextView item_xiaoshu_one;
        private LinearLayout item_add_car_layout_two;
        private LinearLayout home_item_two_layout;
        private ImageView item_img_two;
        private TextView item_title_two;
        private TextView item_price_two;
        private TextView item_xiaoshu_two;

        public Myholder(View view) {
            super(view);
            // Header and footer views are not searched for the row ids, so construction stops here
            // and every view field stays null; load must only run on holders built from an
            // inflated row.
            if (view == mHeaderView) {
                return;
            }
            if (view == mFooterView) {
                return;
            }
            home_item_one_layout = (LinearLayout) view.findViewById(R.id.home_item_one_layout);
            item_add_car_layout_one = (LinearLayout) view.findViewById(R.id.item_add_car_layout_one);
            item_img_one = (ImageView) view.findViewById(R.id.item_img_one);
            item_title_one = (TextView) view.findViewById(R.id.item_title_one);
            item_price_one = (TextView) view.findViewById(R.id.item_price_one);
            item_xiaoshu_one = (TextView) view.findViewById(R.id.item_xiaoshu_one);

            home_item_two_layout = (LinearLayout) view.findViewById(R.id.home_item_two_layout);
            item_add_car_layout_two = (LinearLayout) view.findViewById(R.id.item_add_car_layout_two);
            item_img_two = (ImageView) view.findViewById(R.id.item_img_two);
            item_title_two = (TextView) view.findViewById(R.id.item_title_two);
            item_price_two = (TextView) view.findViewById(R.id.item_price_two);
            item_xiaoshu_two = (TextView) view.findViewById(R.id.item_xiaoshu_two);
        }

        @Override
        public void load(final GoodDouble good) {
            // A null goodOne hides the first half with GONE; otherwise the half is made visible
            // again, which matters because holders are recycled and may have been hidden for an
            // earlier pair.
            if (good.goodOne != null) {
                home_item_one_layout.setVisibility(View.VISIBLE);
                // The picture path is appended to a fixed host prefix, and zhanw2 is passed as the
                // placeholder image.
                GlideLoader.getInstance().get(context, "http://shop.example/" + good.goodOne.picurl, item_img_one, R.mipmap.zhanw2);
                item_title_one.setText(good.goodOne.title);
                item_price_one.setText("¥" + good.goodOne.price);
                // The price string is split into a whole part and a decimal part shown in separate
                // views: 12.5 shows 12 and .5, while 12 with no dot shows 12 and .00.
                if (good.goodOne.price.indexOf(".") == -1) {
                    item_price_one.setText(good.goodOne.price);
                    item_xiaoshu_one.setText(".00");
                } else {
                    item_price_one.setText(good.goodOne.price.split("\\.")[0]);
                    item_xiaoshu_one.setText("." + good.goodOne.price.split("\\.")[1]);
                }
                // Listeners are set again on every bind and capture this good, so a recycled
                // holder opens or adds the good it currently shows.
                home_item_one_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the good's id and a type extra of 1.
                        context.startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", good.goodOne.id).putExtra("type", 1));
                    }
                });
                item_add_car_layout_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the good's id, stockarr, arrPrice and stockid to the
                        // application's add-to-cart call.
                        BaseApplication.addCar(context, good.goodOne.id, good.goodOne.stockarr, good.goodOne.arrPrice, good.goodOne.stockid);
                    }
                });
            } else {
                home_item_one_layout.setVisibility(View.GONE);
            }

            // The second good goes through the same steps as the first, with its own visibility,
            // image, price split and listeners.
            if (good.goodTwo != null) {
                home_item_two_layout.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().get(context, "http://shop.example/" + good.goodTwo.picurl, item_img_two, R.mipmap.zhanw2);
                item_title_two.setText(good.goodTwo.title);
                if (good.goodTwo.price.indexOf(".") == -1) {
                    item_price_two.setText(good.goodTwo.price);
                    item_xiaoshu_two.setText(".00");
                } else {
                    item_price_two.setText(good.goodTwo.price.split("\\.")[0]);
                    item_xiaoshu_two.setText("." + good.goodTwo.price.split("\\.")[1]);
                }
                home_item_two_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", good.goodTwo.id).putExtra("type", 1));
                    }
                });
                item_add_car_layout_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseApplication.addCar(context, good.goodTwo.id, good.goodTwo.stockarr, good.goodTwo.arrPrice, good.goodTwo.stockid);
                    }
                });
            } else {
                home_item_two_layout.setVisibility(View.GONE);
            }
        }
    }

}
