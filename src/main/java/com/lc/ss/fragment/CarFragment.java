/*
 * Shows the user's cart as a paged list with pull-to-refresh, keeps a selection flag on each Car
 * row, and sums the selected rows into a total shown as separate whole and fractional texts. One
 * reusable PostCarList request loads every page. Its success callback replaces or appends rows and
 * renumbers their position. Its end callback switches between the list and the empty layout and
 * sets the MainActivity badge. Other code reaches the fragment through the static shopCar hook,
 * which is assigned only in onCreateView. Quantity changes, single deletes and select-all all end
 * in isAllCheck or checkAll, which recompute the total through JiSuan.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.MainActivity;
import com.lc.ss.activity.SureOrderActivity;
import com.lc.ss.adapter.CarAdapter;
import com.lc.ss.conn.GetDelAllCart;
import com.lc.ss.conn.GetDeleteCar;
import com.lc.ss.conn.GetUpdateCar;
import com.lc.ss.conn.PostCarList;
import com.lc.ss.dialog.EmptyDialog;
import com.lc.ss.model.Car;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购物车
 */
public class CarFragment extends AppV4Fragment implements View.OnClickListener {
    /**
     * Static hook recreated on each onCreateView; its anonymous implementation captures this
     * fragment's carList and views, so calls act on whichever fragment instance set it last.
     */
    public static ShopCar shopCar;
    /**
     * The same list object is handed to CarAdapter in initView; every change is made in place and
     * followed by notifyDataSetChanged, and each item's position field is kept equal to its index.
     */
    private List<Car> carList = new ArrayList<>();
    private CarAdapter adapter;//购物车适配器
    private LinearLayout jiesuan_layout;//结算
    private LinearLayout all_change_layout;//全选
    private LinearLayout no_data_layout;//无数据布局
    private LinearLayout car_bottom;//所有控件的父布局 底部
    private ImageView all_change_img;//全选图片
    private TextView car_heji_tv;//合计  整数部分
    private TextView car_heji_tv_xiaoshu;//合计  小数部分
    private XRecyclerView car_listview;
    private LinearLayoutManager linearLayoutManager;
    private TextView to_buy_tv;//去逛逛
    /**
     * Drives the select-all image; checkAll copies it into every row's isCheck, and isAllCheck()
     * recomputes it from the rows.
     */
    private boolean isAllCheck = false;//是否全选
    /**
     * Written only by JiSuan: true when at least one row is checked.
     */
    private boolean isOneCheck = false;//是否有选中的商品
    private LinearLayout left_layout;//左布局布局
    private LinearLayout right_layout;//右布局布局
    private TextView title_bar_text;//title
    private TextView right_text;//右边的text
    /**
     * Threshold from the last list response, compared in JiSuan against the checked freight and
     * the checked sum.
     */
    private double refreight = 0;
    private View view;
    /**
     * Last page requested: reset to 1 for a reload and raised by one when onLoadMore asks for the
     * next page.
     */
    private int page = 1;
    private int total = 0;
    /**
     * Last successful response, null until then; onLoadMore reads its allpage to decide whether
     * another page exists.
     */
    private PostCarList.CarListInfo info;//商品列表

    /**
     * Callers set uid and page before each execute; the last execute argument comes back as type,
     * where 1 (from getData) makes onSuccess replace the rows and 0 (from onLoadMore) appends
     * them.
     */
    private PostCarList postCarList = new PostCarList("", 1, new AsyCallBack<PostCarList.CarListInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostCarList.CarListInfo content) throws Exception {
            super.onSuccess(toast, type, content);

            info = content;
            refreight = content.refreight;
            total = content.total;
            if (type == 1) {
                carList.clear();
            }
            carList.addAll(content.list);

            // Renumbering after every load keeps each row's position equal to its index, which the
            // position-based shopCar calls rely on to reach the right carList entry.
            for (int i = 0; i < carList.size(); i++) {
                carList.get(i).position = i;
            }

            adapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The layout is chosen from the list size after the request, and both pull animations
            // are ended whichever one started it.
            if (carList.size() > 0) {
                isDataLayout(true);
            } else {
                isDataLayout(false);
            }
            car_listview.refreshComplete();
            car_listview.loadMoreComplete();
            if (MainActivity.main != null) {
                // The badge shows the server's total. A single delete counts it down by one.
                MainActivity.main.setCarCount(total+"");
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_car, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        initView();

        // Assigned after initView, so the hook's methods can use the views found there.
        shopCar = new ShopCar() {
            @Override
            public void checkTotal() {
                isAllCheck();
            }


            @Override
            public void jiajianHao(final int position, final int number) {

                // The row at position gets the new num only after the server accepts the update;
                // isAllCheck then refreshes the select-all image and the total. position must
                // still point at the same row when the response arrives.
                new GetUpdateCar(carList.get(position).id, number + "", "", new AsyCallBack<Object>() {

                    @Override
                    public void onSuccess(String toast, int type, Object content) throws Exception {
                        super.onSuccess(toast, type, content);
                        carList.get(position).num = number;
                        adapter.notifyDataSetChanged();

                        isAllCheck();//刷新下合计
                    }
                }).execute(getActivity());

            }

            @Override
            public void delete(String cartid, final int position) {
                // Passing false takes deleteGood's local-removal branch rather than a full reload.
                deleteGood(cartid, position, false);
            }

            @Override
            public void refreshCar() {
                // Reloads page 1 and resets the select-all flag, image and shown total to zero at
                // once; the rows' own flags change only when the reload replaces them.
                page = 1;
                getData();
                isAllCheck = false;
                all_change_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                car_heji_tv.setText("0");
                car_heji_tv_xiaoshu.setText(".00");
            }
        };

        // First load, using the stored user id.
        postCarList.uid = BaseApplication.BasePreferences.readUID();
        postCarList.page = page;
        postCarList.execute(getActivity());

        return view;
    }

    /**
     * 判断是否全选
     */
    private void isAllCheck() {

        // The loop ends true only if every row is checked: the first unchecked row sets false and
        // stops. For example, flags true, false, true give true at row 0, then false at row 1, and
        // the loop stops.
        if (carList.size() > 0) {
            for (int i = 0; i < carList.size(); i++) {
                if (!carList.get(i).isCheck) {
                    isAllCheck = false;
                    break;
                } else {
                    isAllCheck = true;
                }
            }

        } else {
            // An empty list, for example after the last single delete, shows the empty layout and
            // clears select-all.
            isDataLayout(false);
            isAllCheck = false;
        }
        if (isAllCheck) {
            all_change_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
        } else {
            all_change_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
        }

        // The total is recomputed from the current flags whichever branch ran.
        JiSuan();
    }

    /**
     * 判断是否有数据 是否显示一套布局
     *
     * @param isDataLayout
     */
    private void isDataLayout(boolean isDataLayout) {
        // true shows the list, the bottom bar and the right title action. false shows the empty
        // layout and makes the right action INVISIBLE, so it keeps its space in the title bar.
        if (isDataLayout) {
            car_bottom.setVisibility(View.VISIBLE);
            car_listview.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
            right_layout.setVisibility(View.VISIBLE);
        } else {
            car_bottom.setVisibility(View.GONE);
            car_listview.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            right_layout.setVisibility(View.INVISIBLE);
        }
    }


    private void initView() {
        left_layout = view.findViewById(R.id.left_layout);
        left_layout.setVisibility(View.GONE);
        title_bar_text = view.findViewById(R.id.title_bar_text);
        title_bar_text.setText(R.string.car);
        right_layout = view.findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        right_text = view.findViewById(R.id.right_text);
        right_text.setText(R.string.qingkong);
        all_change_layout = view.findViewById(R.id.all_change_layout);
        all_change_layout.setOnClickListener(this);
        all_change_img = view.findViewById(R.id.all_change_img);
        car_heji_tv = view.findViewById(R.id.car_heji_tv);
        car_heji_tv_xiaoshu = view.findViewById(R.id.car_heji_tv_xiaoshu);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        car_bottom = view.findViewById(R.id.car_bottom);
        jiesuan_layout = view.findViewById(R.id.jiesuan_layout);
        jiesuan_layout.setOnClickListener(this);
        to_buy_tv = view.findViewById(R.id.to_buy_tv);
        to_buy_tv.setOnClickListener(this);

        car_listview = view.findViewById(R.id.car_listview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        car_listview.setLayoutManager(linearLayoutManager);
        car_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        car_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);//设置上拉刷新样式
        car_listview.setHasFixedSize(true);

        adapter = new CarAdapter(getActivity(), carList);
        car_listview.setAdapter(adapter);


        car_listview.setLoadingListener(new XRecyclerView.LoadingListener() {//上啦下拉监听

            @Override
            public void onRefresh() {
                //刷新
                page = 1;
                // Re-enables load-more, which onLoadMore turns off once the last page is reached.
                car_listview.setLoadingMoreEnabled(true);
                getData();

                // noCheck(false) clears every current row's flag and the total before the new data
                // arrives.
                noCheck(false);

            }

            @Override
            public void onLoadMore() {//上拉加载监听
                // Asks for page+1 only while page is below allpage. For example, page 2 with
                // allpage 3 loads page 3, and page 3 with allpage 3 turns load-more off. page is
                // raised right after execute is called, not when the response comes back.
                if (info != null && page < info.allpage) {
                    postCarList.uid = BaseApplication.BasePreferences.readUID();
                    postCarList.page = page + 1;
                    postCarList.execute(getActivity(), false, 0);

                    // noCheck(true) marks every row already in the list as checked and recomputes
                    // the total; rows appended later by this response are not included in that
                    // call.
                    if (isAllCheck)
                        noCheck(true);
                    page += 1;
                } else {
                    car_listview.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Type 1 makes the success callback replace carList instead of appending to it.
        postCarList.uid = BaseApplication.BasePreferences.readUID();
        postCarList.page = page;
        postCarList.execute(getActivity(), false, 1);

    }

    /**
     * @param cancelCheckAll 是否取消 全选
     */
    private void noCheck(boolean cancelCheckAll) {
        //设置全部未选
        isAllCheck = cancelCheckAll;
        // The flag takes the argument, but the image is always set to the unselected resource;
        // checkAll then copies the flag into every row and recomputes the total.
        all_change_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
        checkAll();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.jiesuan_layout://结算
                jiesuan();
                break;
            case R.id.all_change_layout://全选
                // Toggles the flag and its image, then checkAll applies the new state to every
                // row.
                if (isAllCheck) {
                    isAllCheck = false;
                    all_change_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                } else {
                    all_change_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                    isAllCheck = true;
                }

                checkAll();
                break;
            case R.id.right_layout://清空
                // Only the right button runs deleteCar; both buttons dismiss the dialog.
                EmptyDialog emptyDialog = new EmptyDialog(getActivity()) {
                    @Override
                    protected void onRight() {
                        deleteCar();
                        dismiss();
                    }

                    @Override
                    protected void onLeft() {
                        dismiss();
                    }
                };
                emptyDialog.setTitle("确定要清空购物车？");
                emptyDialog.setLeftText("取消");
                emptyDialog.setRightText("确定");
                emptyDialog.show();
                break;
            case R.id.to_buy_tv://去逛逛
                // Switches MainActivity to bottom index 0 when it exists.
                if (MainActivity.main != null)
                    MainActivity.main.setBottom(0);
                break;
        }
    }

    /**
     * 结算
     */
    private void jiesuan() {
        // Collects the ids of checked rows separated by commas and drops the trailing comma. For
        // example, checked ids 5 and 9 give "5,9". With nothing checked, a toast is shown and no
        // activity starts.
        String ids = "";
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).isCheck)
                ids += carList.get(i).id + ",";
        }
        if (!ids.equals(""))
            ids = ids.substring(0, ids.length() - 1);

        if (!ids.equals("")) {
            // types "2" and idarr carry the selection to SureOrderActivity.
            startActivity(new Intent(getActivity(), SureOrderActivity.class).putExtra("types", "2").putExtra("idarr", ids));
        } else {
            UtilToast.show("亲 你还没有选中商品哦");
        }
    }

    /**
     * 删除
     */
    private boolean isAllClear = true;

    /**
     * The isAllClear field chooses between collecting every row id and only the checked ones; it
     * starts true.
     */
    private void deleteCar() {
        String ids = "";
        if (isAllClear) {
            for (int i = 0; i < carList.size(); i++) {
                ids += carList.get(i).id + ",";
            }
        } else {
            for (int i = 0; i < carList.size(); i++) {
                if (carList.get(i).isCheck)
                    ids += carList.get(i).id + ",";
            }
        }
        if (!ids.equals(""))
            ids = ids.substring(0, ids.length() - 1);

        // The warning applies only in checked-only mode. Otherwise GetDelAllCart is sent with the
        // stored uid, and success reloads page 1.
        if (!isAllClear && ids.equals("")) {
            UtilToast.show("请选择您要删除的商品");
        } else {
            new GetDelAllCart(BaseApplication.BasePreferences.readUID(), new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object o, Object t) throws Exception {
                    super.onSuccess(toast, type, o, t);
                    page = 1;
                    getData();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // The server's message is shown from onEnd after the clear request.
                    UtilToast.show(toast);

                }
            }).execute(getActivity());
        }
    }

    /**
     * 删除
     */
    private void deleteGood(String carId, final int position, final boolean isAllClear) {
        // With isAllClear true, a successful delete reloads page 1. With false, the row at
        // position is removed locally, so position must still index the same row when the response
        // comes back.
        new GetDeleteCar(carId, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int type, Object content) throws Exception {
                super.onSuccess(toast, type, content);
                if (isAllClear) {
                    page = 1;
                    getData();
                } else {
                    // Removes the row locally instead of reloading, renumbers the rows below it,
                    // then updates the badge and the select-all state and total.
                    carList.remove(position);
                    for (int i = 0; i < carList.size(); i++) {
                        carList.get(i).position = i;
                    }
                    adapter.notifyDataSetChanged();

                    if (MainActivity.main != null)
                        MainActivity.main.setCarCount(--total + "");

                    isAllCheck();
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                UtilToast.show(toast);
            }
        }).execute(getActivity());
    }

    /**
     * 选中所有
     */
    private void checkAll() {
        // Every row takes the current isAllCheck value, so one call selects or clears the whole
        // loaded list.
        for (int i = 0; i < carList.size(); i++) {
            carList.get(i).isCheck = isAllCheck;
        }
        adapter.notifyDataSetChanged();
        JiSuan();
    }

    /**
     * 计算所以数据值
     */

    private double cha = 0;
    /**
     * Sums price times num, and freight, over checked rows only. For example, checked rows with
     * price 12.5, num 2 and price 3, num 1 give 28.0.
     */
    private void JiSuan() {
        double jiage = 0;
        double youfei = 0;
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).isCheck) {
                jiage += carList.get(i).price * carList.get(i).num;
                youfei += carList.get(i).freight;
            }
        }

        // The loop stops at the first checked row. With an empty list it does not run, so
        // isOneCheck keeps its previous value.
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).isCheck) {
                isOneCheck = true;
                break;
            } else {
                isOneCheck = false;
            }
        }

        // The pattern always prints two fraction digits, rounding half-even, so 28.0 becomes
        // "28.00" and is shown as "28" and ".00".
        DecimalFormat myformat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String jiage1 = myformat.format(jiage);
        // The format writes '.' whatever the default locale's decimal separator is.
        if (jiage1.indexOf(".") == -1) {
            car_heji_tv.setText(myformat.format(jiage));
            car_heji_tv_xiaoshu.setText(".00");
        } else {
            car_heji_tv.setText(myformat.format(jiage).split("\\.")[0]);
            car_heji_tv_xiaoshu.setText("." + myformat.format(jiage).split("\\.")[1]);
        }



        // cha is positive only when a row is checked, the checked freight is above 0 and below
        // refreight, and the sum is below refreight. For example, refreight 99, freight 10 and sum
        // 28 give 71. Every other case gives 0.
        if (isOneCheck) {

            if (0 < youfei && youfei < refreight) {
                if (jiage < refreight) {
                    cha = refreight - jiage;
                } else {
                    cha = 0;
                }
            } else {
                if (youfei == 0) {
                    cha = 0;
                } else {
                    cha = 0;

                }
            }
        } else {
            cha = 0;
        }
    }

    @Override
    protected int layoutId() {
        return 0;
    }

    /**
     * Implemented by the anonymous object in onCreateView. refreshCar reloads, checkTotal
     * recomputes selection and total, jiajianHao sends a quantity update, and delete removes one
     * row by cart id and list position.
     */
    public interface ShopCar {
        void refreshCar();

        void checkTotal();

        void jiajianHao(int position, int num);

        void delete(String id, int position);

    }
}
