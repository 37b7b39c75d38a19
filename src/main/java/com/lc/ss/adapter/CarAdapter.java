/*
 * Binds shopping-cart entries to a RecyclerView, one row per Car. onCreateViewHolder always builds
 * a ViewHolderOne, and onBindViewHolder passes the Car at that position to its load method, which
 * fills the row and sets its click listeners. The select, plus, minus and delete actions go to the
 * static CarFragment.shopCar when it is set. The detail tap opens GoodDetailActivity directly. The
 * adapter reads the caller's list by reference and itself changes only each Car's isCheck flag.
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

import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.model.Car;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {
    private Context context;
    private List<Car> list;

    public CarAdapter(Context context, List<Car> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * An abstract base, so onBindViewHolder can call load without knowing the concrete row class.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void load(Car car);
    }

    /**
     * Holds one cart row's views, looked up once in the constructor, and binds a Car to them in
     * load.
     */
    private class ViewHolderOne extends ViewHolder {
        private LinearLayout car_item_check_layout, car_item_jia_layout, car_item_jian_layout;
        private LinearLayout car_item_delete_layout;
        private ImageView car_item_check_img, car_item_icon, car_item_miaosha;
        private TextView car_item_title, car_item_type, car_item_money, car_item_count, item_car_top_line;
        private TextView car_item_xiaoshu;
        private LinearLayout item_go_detail;
        private Context context;

        public ViewHolderOne(View itemView, Context context) {
            super(itemView);
            this.context = context;
            item_car_top_line = (TextView) itemView.findViewById(R.id.item_car_top_line);
            car_item_check_layout = (LinearLayout) itemView.findViewById(R.id.car_item_check_layout);
            car_item_check_img = (ImageView) itemView.findViewById(R.id.car_item_check_img);
            car_item_icon = (ImageView) itemView.findViewById(R.id.car_item_icon);
            car_item_title = (TextView) itemView.findViewById(R.id.car_item_title);
            car_item_type = (TextView) itemView.findViewById(R.id.car_item_type);
            car_item_money = (TextView) itemView.findViewById(R.id.car_item_money);
            car_item_xiaoshu = (TextView) itemView.findViewById(R.id.car_item_xiaoshu);
            car_item_count = (TextView) itemView.findViewById(R.id.car_item_count);
            car_item_jia_layout = (LinearLayout) itemView.findViewById(R.id.car_item_jia_layout);
            car_item_jian_layout = (LinearLayout) itemView.findViewById(R.id.car_item_jian_layout);
            car_item_delete_layout = (LinearLayout) itemView.findViewById(R.id.car_item_delete_layout);
            item_go_detail = (LinearLayout) itemView.findViewById(R.id.item_go_detail);
            car_item_miaosha = (ImageView) itemView.findViewById(R.id.car_item_miaosha);
        }

        @Override
        public void load(final Car car) {
            // The image URL is the fixed server base address followed by the Car's picurl.
            GlideLoader.getInstance().get(context,
                    "http://shop-server.example/" + car.picurl,
                    car_item_icon,
                    R.mipmap.zhanw1);
            car_item_title.setText(car.title);
            car_item_type.setText(car.typename);
            // The price always has two decimals and at least one integer digit: 5 gives "5.00" and
            // 12.5 gives "12.50". The part before the dot is shown large and the rest in
            // car_item_xiaoshu. The format writes '.' whatever the default locale's decimal
            // separator is.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            if (decimalFormat.format(car.price).indexOf(".") == -1) {
                car_item_money.setText(decimalFormat.format(car.price));
                car_item_xiaoshu.setText(".00");
            } else {
                car_item_money.setText(decimalFormat.format(car.price).split("\\.")[0]);
                car_item_xiaoshu.setText("." + decimalFormat.format(car.price).split("\\.")[1]);
            }
            // Caps the count label: 998 shows as "998", while 999 or 1200 shows "999".
            if (car.num < 999) {
                car_item_count.setText(car.num + "");
            } else {
                car_item_count.setText("999");
            }
            // Only a Car whose position field is 0 shows the top divider line. This is the Car's
            // own field, not the adapter position.
            if (car.position == 0) {
                item_car_top_line.setVisibility(View.VISIBLE);
            } else {
                item_car_top_line.setVisibility(View.GONE);
            }
            // isseckill 0 hides the flash-sale badge with INVISIBLE, which keeps its space so the
            // row layout does not shift. Any other value shows the badge.
            if (car.isseckill == 0) {
                car_item_miaosha.setVisibility(View.INVISIBLE);
            } else {
                car_item_miaosha.setVisibility(View.VISIBLE);
            }
            if (car.isCheck) {
                car_item_check_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
            } else {
                car_item_check_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
            }
            // Flips isCheck on the Car object itself and updates the icon at once, then asks the
            // cart to recompute its total.
            car_item_check_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (car.isCheck) {
                        car_item_check_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                        car.isCheck = false;
                    } else {
                        car_item_check_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                        car.isCheck = true;
                    }
                    if (null != CarFragment.shopCar) {
                        CarFragment.shopCar.checkTotal();
                    }
                }
            });
            car_item_jia_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus is refused with a stock toast when the new quantity would exceed
                    // car.count; with num 4 and count 4, nothing changes. Otherwise the new
                    // quantity and the Car's position go to the cart, and this row does not change
                    // num itself.
                    int temNum = car.num + 1;
                    if (temNum > car.count) {
                        UtilToast.show("库存不足");
                    } else {
                        if (null != CarFragment.shopCar) {
                            CarFragment.shopCar.jiajianHao(car.position, temNum);
                        }
                    }
                }
            });
            car_item_jian_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus never sends a value below 1. With num 1, the new value 0 is not sent
                    // and the label is rewritten with the current num.
                    int temNum = car.num - 1;
                    if (temNum > 0) {
                        if (null != CarFragment.shopCar) {
                            CarFragment.shopCar.jiajianHao(car.position, temNum);
                        }
                    } else {
                        car_item_count.setText(car.num + "");
                    }
                }
            });
            car_item_delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != CarFragment.shopCar) {
                        // Passes both the Car's id and its position field to the cart.
                        CarFragment.shopCar.delete(car.id, car.position);
                    }
                }
            });
            item_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = "";
                    int type = 0;
                    // isseckill 1 opens the detail screen with type 0 and the seckillgood_id. Any
                    // other value uses type 1 and gid.
                    if (car.isseckill == 1) {
                        type = 0;
                        id = car.seckillgood_id;
                    } else {
                        type = 1;
                        id = car.gid;
                    }
                    context.startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", id).putExtra("type", type));
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is unused. The row is inflated against the parent
        // without being attached, passed through the scale helper, and given the adapter's
        // context.
        return new ViewHolderOne(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.car_list_item, parent, false)), context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
