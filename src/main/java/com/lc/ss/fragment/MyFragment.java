/*
 * Builds the user profile screen: a pull-to-refresh list of goods with a header of account
 * details, order-count badges and shortcut entries. onCreateView inflates the layout, builds the
 * list and header through initView and setHeaderView, then starts the profile request and the
 * contact request. The profile callback replaces or extends the shared goodList and fills the
 * header, and refresh and load-more both go through the same reused request object. Clicks on the
 * header open other screens, and the static refreshMyListener lets other screens ask for a fresh
 * first page until onDestroy clears it.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.AddressActivity;
import com.lc.ss.activity.ChongZhiActivity;
import com.lc.ss.activity.CollectActivity;
import com.lc.ss.activity.CouponActivity;
import com.lc.ss.activity.FeedActivity;
import com.lc.ss.activity.LookActivity;
import com.lc.ss.activity.MessageActivity;
import com.lc.ss.activity.MyOrderActivity;
import com.lc.ss.activity.PersonInfoActivity;
import com.lc.ss.activity.SettingActivity;
import com.lc.ss.activity.SignActivity;
import com.lc.ss.activity.YuERecordActivity;
import com.lc.ss.adapter.MyFragmentAdapter;
import com.lc.ss.conn.GetBoHao;
import com.lc.ss.conn.GetMyInfo;
import com.lc.ss.model.GoodDouble;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilApp;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 个人界面
 */
public class MyFragment extends AppV4Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up the list inside it, so it must be set
     * before initView runs.
     */
    private View view;

    private XRecyclerView my_recyclerview;
    /**
     * Header view holding the account details, badges and shortcuts; it is handed to the adapter
     * rather than placed in the fragment layout.
     */
    private View headerView;


    /**
     * Created in initView over the same goodList instance, so clearing or appending to goodList
     * and then notifying is what changes the rows shown.
     */
    private MyFragmentAdapter adapter;

    //xRecyclerView需要
    private List<GoodDouble> goodList = new ArrayList<>();
    /**
     * Last profile response; null until the first success, and onLoadMore reads its allpage to
     * decide whether another page exists.
     */
    private GetMyInfo.UserDataInfo info;
    /**
     * Highest page requested so far, reset to 1 by getData and onRefresh and raised by one per
     * load-more request.
     */
    private int page = 1;
    /**
     * One request object is reused for every load, so uid and page are written into it before each
     * execute; its callbacks update the list, the header and the loading indicators.
     */
    private GetMyInfo getMyInfo = new GetMyInfo("", 1, new AsyCallBack<GetMyInfo.UserDataInfo>() {

        @Override
        public void onSuccess(String toast, int type, GetMyInfo.UserDataInfo info) throws Exception {
            super.onSuccess(toast, type, info);

            MyFragment.this.info = info;
            // Only requests sent with type 1 (getData and onRefresh) clear the list first, so a
            // fresh first page replaces old rows while other responses append to them.
            if (type == 1) {
                goodList.clear();
            }

            goodList.addAll(info.goodList);
            // The adapter holds goodList itself, so it must be told the data changed after the
            // clear and addAll.
            adapter.notifyDataSetChanged();

            my_person_name.setText(info.username);
            my_person_yue.setText("余额：" + info.price + "元");

            // An empty avatar path shows the placeholder image; otherwise the path is appended to
            // the server address and loaded cropped to a circle, with the same placeholder shown
            // meanwhile.
            if (info.avatar.equals("")) {
                my_person_touxiang.setImageResource(R.mipmap.zwt_z);
            } else {
                GlideLoader.getInstance().get(getContext(), "http://shop.example/" + info.avatar, my_person_touxiang,
                        R.mipmap.zwt_z, new CropCircleTransformation(getActivity()));

            }

            // Each order count arrives as a string; a badge is hidden when its value is "0" and
            // otherwise shows the string as sent, so unpay "2" shows a badge reading 2.
            if (info.unpay.equals("0")) {
                tv_obligation.setVisibility(View.GONE);
            } else {
                tv_obligation.setVisibility(View.VISIBLE);
                tv_obligation.setText(info.unpay);
            }

            if (info.unsend.equals("0")) {
                tv_shipments.setVisibility(View.GONE);
            } else {
                tv_shipments.setVisibility(View.VISIBLE);
                tv_shipments.setText(info.unsend);
            }

            if (info.unreceive.equals("0")) {
                tv_delivery.setVisibility(View.GONE);
            } else {
                tv_delivery.setVisibility(View.VISIBLE);
                tv_delivery.setText(info.unreceive);
            }

            if (info.appraise.equals("0")) {
                tv_evaluate.setVisibility(View.GONE);
            } else {
                tv_evaluate.setVisibility(View.VISIBLE);
                tv_evaluate.setText(info.appraise);
            }

            if (info.returns.equals("0")) {
                tv_sh.setVisibility(View.GONE);
            } else {
                tv_sh.setVisibility(View.VISIBLE);
                tv_sh.setText(info.returns);
            }

        }

        // Runs when the request ends and stops both indicators, since the same object serves both
        // pull-to-refresh and load-more.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            my_recyclerview.refreshComplete();
            my_recyclerview.loadMoreComplete();
        }
    });


    /**
     * Static, so other screens can ask the fragment to reload. Each initView replaces it, so it
     * always points at the newest view, and onDestroy clears it.
     */
    public static RefreshMyListener refreshMyListener;//刷新界面的监听

    /**
     * Non-static inner class, so each instance is tied to the fragment that created it; initView's
     * instance calls getData.
     */
    public abstract class RefreshMyListener {

        public abstract void refreshMy();

    }


    /**
     * Returns 0 because onCreateView inflates fragment_my itself instead of relying on this layout
     * id.
     */
    @Override
    protected int layoutId() {
        return 0;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, null);
        // Applies the screen scaling helper to the whole inflated tree before any views are looked
        // up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        // initView must run before getData, because the profile callback uses the adapter and
        // header views it creates.
        initView();
        getData();
        // Fetches the contact values kept in qq and phone, which the customer-service shortcut and
        // doSomething use.
        getBoHao.execute(getActivity(), false);
        return view;
    }

    /**
     * Loads the first page for the stored user id; passing type 1 makes the callback replace the
     * list instead of appending.
     */
    private void getData() {
        page = 1;
        getMyInfo.uid = BaseApplication.BasePreferences.readUID();
        getMyInfo.page = 1;
        getMyInfo.execute(getContext(), 1);
    }

    private void initView() {
        my_recyclerview = view.findViewById(R.id.my_recyclerview);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // The list uses a single-column linear layout.
        my_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        my_recyclerview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        my_recyclerview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);

        my_recyclerview.setPullRefreshEnabled(true);
        my_recyclerview.setLoadingMoreEnabled(true);

        // The adapter must exist before setHeaderView, which ends by handing the header to it.
        adapter = new MyFragmentAdapter(getActivity(), goodList);
        my_recyclerview.setAdapter(adapter);
        setHeaderView();
        my_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and passes type 1, so the callback clears
                // the old rows before adding the new first page.
                page = 1;
                getMyInfo.page = page;
                getMyInfo.uid = BaseApplication.BasePreferences.readUID();
                getMyInfo.execute(getActivity(), false, 1);

                // Turns load-more back on, so paging can continue from the fresh first page.
                my_recyclerview.setLoadingMoreEnabled(true);

            }

            @Override
            public void onLoadMore() {

                // Requests the next page only after a response has arrived and more pages exist:
                // with page 2 and allpage 3 it asks for page 3; at page 3 the check fails and the
                // indicators are simply stopped.
                if (info != null && page < info.allpage) {
                    getMyInfo.page = page + 1;
                    getMyInfo.execute(getActivity(), false);
                    // page is advanced as soon as the request is sent, not when its response
                    // arrives.
                    page = page + 1;
                } else {
                    my_recyclerview.refreshComplete();
                    my_recyclerview.loadMoreComplete();
                }

            }
        });
        // Replaced on every initView, so the static field points at the listener of the latest
        // view; refreshMy reloads the first page.
        refreshMyListener = new RefreshMyListener() {
            @Override
            public void refreshMy() {
                getData();
            }


        };

    }


    private ImageView my_setting;//设置

    private TextView my_person_name;//用户名
    private TextView my_person_yue;//余额
    private ImageView my_person_touxiang;//头像

    private LinearLayout my_person_info;//个人信息
    private ImageView my_person_info_img;//箭头

    private RelativeLayout my_all_order;//全部订单
    private RelativeLayout my_daifu_order;//待付款订单
    private RelativeLayout my_daifa_order;//待发货订单
    private RelativeLayout my_daishou_order;//待收货
    private RelativeLayout my_daiping_order;//待评价订单
    private RelativeLayout my_shouhou_order;//售后订单


    /**
     * Badge counts for the five order states, filled by the profile callback.
     */
    private TextView tv_obligation;
    private TextView tv_shipments;
    private TextView tv_delivery;
    private TextView tv_evaluate;
    private TextView tv_sh;


    private LinearLayout my_layout1;//消息

    private LinearLayout my_layout2;//我的收藏

    private LinearLayout my_layout3;//预览浏览

    private LinearLayout my_layout4;//充值

    private LinearLayout my_layout5;//意见反馈

    private LinearLayout my_layout6;//在线客服

    private LinearLayout my_layout7;//签到统计

    private LinearLayout my_layout8;//地址管理

    private LinearLayout my_layout9;//优惠券管理


    /**
     * Inflates the header layout, scales it, looks up its views and registers this fragment as the
     * click listener for every tappable one, so onClick dispatches by view id.
     */
    private void setHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.my_header_layout, null);

        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);

        my_setting = headerView.findViewById(R.id.my_setting);
        my_setting.setOnClickListener(this);

        my_person_name = headerView.findViewById(R.id.my_person_name);

        my_person_yue = headerView.findViewById(R.id.my_person_yue);
        my_person_yue.setOnClickListener(this);

        my_person_touxiang = headerView.findViewById(R.id.my_person_touxiang);

        my_person_info = headerView.findViewById(R.id.my_person_info);
        my_person_info.setOnClickListener(this);

        my_person_info_img = headerView.findViewById(R.id.my_person_info_img);
        my_person_info_img.setOnClickListener(this);

        my_all_order = headerView.findViewById(R.id.my_all_order);
        my_all_order.setOnClickListener(this);

        my_daifu_order = headerView.findViewById(R.id.my_daifu_order);
        my_daifu_order.setOnClickListener(this);

        my_daifa_order = headerView.findViewById(R.id.my_daifa_order);
        my_daifa_order.setOnClickListener(this);

        my_daishou_order = headerView.findViewById(R.id.my_daishou_order);
        my_daishou_order.setOnClickListener(this);

        my_daiping_order = headerView.findViewById(R.id.my_daiping_order);
        my_daiping_order.setOnClickListener(this);

        my_shouhou_order = headerView.findViewById(R.id.my_shouhou_order);
        my_shouhou_order.setOnClickListener(this);


        tv_obligation = headerView.findViewById(R.id.tv_obligation);
        tv_shipments = headerView.findViewById(R.id.tv_shipments);
        tv_delivery = headerView.findViewById(R.id.tv_delivery);
        tv_evaluate = headerView.findViewById(R.id.tv_evaluate);
        tv_sh = headerView.findViewById(R.id.tv_sh);

        my_layout1 = headerView.findViewById(R.id.my_layout1);
        my_layout1.setOnClickListener(this);


        my_layout2 = headerView.findViewById(R.id.my_layout2);
        my_layout2.setOnClickListener(this);

        my_layout3 = headerView.findViewById(R.id.my_layout3);
        my_layout3.setOnClickListener(this);

        my_layout4 = headerView.findViewById(R.id.my_layout4);
        my_layout4.setOnClickListener(this);

        my_layout5 = headerView.findViewById(R.id.my_layout5);
        my_layout5.setOnClickListener(this);

        my_layout6 = headerView.findViewById(R.id.my_layout6);
        my_layout6.setOnClickListener(this);

        my_layout7 = headerView.findViewById(R.id.my_layout7);
        my_layout7.setOnClickListener(this);

        my_layout8 = headerView.findViewById(R.id.my_layout8);
        my_layout8.setOnClickListener(this);

        my_layout9 = headerView.findViewById(R.id.my_layout9);
        my_layout9.setOnClickListener(this);


        // Attaches the header last, after all its views are wired up.
        adapter.setHeaderView(headerView);
    }


    @Override
    public void onClick(View v) {
        // Settings, the order list and address management open with startActivity directly; the
        // other entries go through startVerifyActivity.
        switch (v.getId()) {
            case R.id.my_setting:

                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.my_person_info://个人资料
            case R.id.my_person_info_img://箭头

                startVerifyActivity(PersonInfoActivity.class);
                break;

            case R.id.my_person_yue://余额

                startVerifyActivity(YuERecordActivity.class);
                break;


            // The order screen receives its filter in the "state" extra: empty for all orders, "1"
            // to "5" for unpaid, unshipped, unreceived, awaiting review and after-sale.
            case R.id.my_all_order://全部订单

                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("state", ""));
                break;
            case R.id.my_daifu_order://待付款

                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("state", "1"));
                break;
            case R.id.my_daifa_order://待发货

                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("state", "2"));
                break;
            case R.id.my_daishou_order://待收货

                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("state", "3"));
                break;
            case R.id.my_daiping_order://待评价

                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("state", "4"));
                break;
            case R.id.my_shouhou_order://售后中

                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("state", "5"));
                break;


            case R.id.my_layout1://消息

                startVerifyActivity(MessageActivity.class);
                break;
            case R.id.my_layout2://我的收藏

                startVerifyActivity(CollectActivity.class);
                break;
            case R.id.my_layout3://预览浏览

                startVerifyActivity(LookActivity.class);

                break;
            case R.id.my_layout4://充值

                startVerifyActivity(ChongZhiActivity.class);

                break;
            case R.id.my_layout5://意见反馈

                startVerifyActivity(FeedActivity.class);
                break;
            case R.id.my_layout6://在线客服

                // Uses the qq value from the contact request, which stays an empty string until
                // that request succeeds.
                UtilApp.callQQ(qq);

                break;


            case R.id.my_layout7://签到统计

                startVerifyActivity(SignActivity.class);
                break;

            case R.id.my_layout8://地址管理

                // Opens address management with type "1" in its extras.
                startActivity(new Intent(getActivity(), AddressActivity.class).putExtra("type", "1"));

                break;

            case R.id.my_layout9://优惠券管理

                startVerifyActivity(CouponActivity.class);

                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener so other screens no longer trigger reloads through this
        // fragment once it is destroyed.
        refreshMyListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to PermissionGen, which calls the annotated method matching
        // the request code.
        PermissionGen.onRequestPermissionsResult(MyFragment.this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when the permission request with code 100 is granted and calls the phone value, which
     * is still empty until the contact request has succeeded.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        //成功回调
        UtilApp.call(phone);
    }


    //获取QQ 电话
    private String qq = "";
    private String phone = "";
    /**
     * Contact request started from onCreateView; on success it stores the qq and mobile values for
     * later clicks without updating any view.
     */
    private GetBoHao getBoHao = new GetBoHao(new AsyCallBack<GetBoHao.Dian>() {
        @Override
        public void onSuccess(String toast, int what, GetBoHao.Dian dian) throws Exception {
            super.onSuccess(toast, what, dian);
            qq = dian.qq;
            phone = dian.mobile;
        }
    });

    private String mobile = "";


}
