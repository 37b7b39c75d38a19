/*
 * Runs the home screen: a pull-to-refresh list of goods whose header holds a banner pager, a
 * rotating notice line, five advert images, a category grid and a flash-sale strip. One shared
 * GetHome request fills all of these: its callback refills the shared lists in place and notifies
 * their adapters. The request runs on create, on pull-to-refresh and on a city change through the
 * static Home hook (page 1, what 1, lists replaced), and on load-more (next page, goods appended).
 * Banner pages are built only from the first response after each view creation. Two handlers
 * re-post themselves to rotate the banner every 3 s and the notice every 5 s, while a single
 * location fix sets the city label.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.BannerWebActivity;
import com.lc.ss.activity.ChangeCountyActivity;
import com.lc.ss.activity.FlashSaleActivity;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.activity.GoodListActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.MessageActivity;
import com.lc.ss.activity.Online1Activity;
import com.lc.ss.activity.SearchActivity;
import com.lc.ss.adapter.FlashSaleAdapter;
import com.lc.ss.adapter.HomeBtnAdapter;
import com.lc.ss.adapter.MyAdapter;
import com.lc.ss.adapter.MyViewPagerAdapter;
import com.lc.ss.conn.GetHome;
import com.lc.ss.model.Advertisement;
import com.lc.ss.model.BannerItem;
import com.lc.ss.model.GoodDouble;
import com.lc.ss.model.HomeBtn;
import com.lc.ss.model.LocationData;
import com.lc.ss.model.SeckillGood;
import com.lc.ss.view.AutoTextView;
import com.lc.ss.widget.HorizontalListView;
import com.lc.ss.widget.MyGridview;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AppV4Fragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Root of the inflated layout; initView looks up its children, so it must be assigned before
     * initView runs.
     */
    private View view;
    //搜索布局
    private LinearLayout home_search_layout;
    //消息布局
    private LinearLayout home_msg_layout;
    private TextView msg_num_tv;
    //城市选择
    private TextView home_city_text;
    //返回顶部
    private ImageView go_top_img;
    //定时器
    private CountDownTimer timer;
    /**
     * Notice ticker created by startPlay; onDestroyView removes it from handler.
     */
    private Runnable runnable;
    private AutoTextView auto_textview;
    /**
     * Flash-sale goods handed to FlashSaleAdapter; the callback clears and refills this same list
     * and then notifies the adapter, so the field must not be reassigned.
     */
    public List<SeckillGood> list = new ArrayList<SeckillGood>();
    private List<Advertisement> advertisements = new ArrayList<Advertisement>();
    private HorizontalListView miaosha_listview;
    private FlashSaleAdapter flashSaleAdapter;
    private List<HomeBtn> btnList = new ArrayList<>();
    private HomeBtnAdapter btnAdapter;
    private Runnable runnable2;
    private MyGridview home_gridview;
    private MyViewPagerAdapter pagerAdapter;
    private TextView home_tv_page;
    //轮播图
    private ViewPager home_fragment_viewPager;
    //viewpager页面数据源
    private ArrayList<View> pageViews = new ArrayList<View>();
    //首页更多数据
    private LinearLayout home_more_layout;
    //广告位数据
    private List<GetHome.Adver> adverList = new ArrayList<>();
    //抢购布局
    private LinearLayout qianggou_layout;
    //小时，分钟，秒
    private static TextView hour_text;
    /**
     * Static so the static secToTime can reach them; they point at the views of the most recently
     * built header.
     */
    private static TextView mintue_text;
    private static TextView second_text;
    /**
     * Rows of the main list: a what-1 response clears them first, any other response appends its
     * page.
     */
    public List<GoodDouble> goodList = new ArrayList<GoodDouble>();
    private XRecyclerView mXRecyclerView;
    private MyAdapter adapter;
    private View headerView;
    private List<BannerItem> bannerList = new ArrayList<>();
    private ImageView img_one, img_two, img_three, img_four, img_five, tx_img;
    /**
     * Banner pages are built only while this is true; the first response sets it false and
     * onDestroyView sets it back.
     */
    private boolean isFirst = true;
    /**
     * Last page requested; onLoadMore compares it with info.allpage to decide whether another page
     * exists.
     */
    private int page = 1;
    /**
     * A single request object reused for every load; callers set its page and district fields
     * before each execute, and the callback below distributes the result.
     */
    private GetHome getHome = new GetHome(
            "", 1, new AsyCallBack<GetHome.HomeInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetHome.HomeInfo info) throws Exception {
            super.onSuccess(toast, what, info);
            HomeFragment.this.info = info;
            // what is 1 only from the refresh and city-change calls, which pass it explicitly;
            // then the old goods are dropped so page 1 replaces them instead of being appended.
            if (what == 1) {
                goodList.clear();
                list.clear();
                btnList.clear();
                list.addAll(HomeFragment.this.info.seckillGoodList);//秒杀数据
                flashSaleAdapter.notifyDataSetChanged();
            }
            // Adverts, notices and categories are replaced on every response, including load-more
            // pages, so a later page's values overwrite earlier ones.
            adverList.clear();
            adverList.addAll(info.adverList);
            activeCount();//广告栏
            // Appends this page: 10 goods on page 1 plus 10 on page 2 gives 20 rows; after a
            // what-1 clear this is the whole list.
            goodList.addAll(HomeFragment.this.info.goodList);//商品数据
            adapter.notifyDataSetChanged();
            advertisements.clear();
            advertisements.addAll(info.advertisements);
            // startPlay removes its previous runnable first, so repeated responses restart one
            // notice ticker rather than stacking several.
            if (advertisements.size() > 0)
                startPlay();
            if (list.size() > 0) {
                qianggou_layout.setVisibility(View.GONE);
            } else {
                qianggou_layout.setVisibility(View.GONE);
            }
            // 分类
            btnList.clear();
            btnList.addAll(HomeFragment.this.info.btnList);
            btnAdapter.notifyDataSetChanged();

            // Later refreshes leave the banner unchanged even if the server returns different
            // banner items.
            if (isFirst) {
                bannerList.addAll(info.bannerList);
                //轮播图
                ImageView imageView;
                for (int i = 0; i < bannerList.size(); i++) {
                    imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The item position is kept in a tag so the shared click logic below can find
                    // which banner was tapped.
                    imageView.setTag(R.id.lunbo, i);
                    // Sizes the page from a 720 by 343 design size through the screen-scaling
                    // helper.
                    ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(imageView, 720, 343);
                    GlideLoader.getInstance().get(getActivity(), "http://shop-api.example/" + bannerList.get(i).getImage(), imageView, R.mipmap.banner_zhanw);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status "1" opens a web page built from the item id, "2" opens the
                            // good detail with the item's goods id and type 1, and any other
                            // status opens the item's own web link.
                            int index = (int) v.getTag(R.id.lunbo);
                            // status 1网页  2商品
                            if (bannerList.get(index).getStatus().equals("1")) {
                                startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("title", bannerList.get(index).getTitle()).putExtra("linkurl", "http://shop-api.example/index.php/interfaces/webs/indexweb?id=" + bannerList.get(index).getId()));
                            } else if (bannerList.get(index).getStatus().equals("2")) {
                                startActivity(new Intent(getActivity(), GoodDetailActivity.class).putExtra("id", bannerList.get(index).getGoodsId()).putExtra("type", 1));
                            } else {
                                startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("title", bannerList.get(index).getTitle()).putExtra("linkurl", bannerList.get(index).getWeb()));
                            }
                        }
                    });
                    pageViews.add(imageView);
                }
                // Starts the counter at the first page, e.g. "1/4" for four banners.
                initDots(pageViews.size());
                pagerAdapter = new MyViewPagerAdapter(pageViews);
                home_fragment_viewPager.setAdapter(pagerAdapter);
                home_fragment_viewPager.setOnPageChangeListener(changeListener);
                // startPlay2 reads the page count from the pager adapter, so the adapter must be
                // set before it is called.
                if (bannerList.size() > 0) {
                    startPlay2();
                }
                isFirst = false;
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Both indicators are ended because this callback cannot tell whether a refresh or a
            // load-more started the request.
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
        }
    });
    /**
     * Empty until the Home hook supplies a district; it is copied into getHome before each
     * refresh.
     */
    private String district = "";
    private GetHome.HomeInfo info;
    /**
     * Longitude and latitude of the last location fix, as text.
     */
    private String jingdu = "";
    private String weidu = "";
    /**
     * City name from the last location fix; passed to the city chooser and empty until a fix
     * arrives.
     */
    private String cname = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        // initView creates the adapters the request callback notifies, so it must run before the
        // first execute below.
        initView();
        // Static hook so another screen can change the city: it updates the label, resets to page
        // 1, reloads with what 1 and re-enables load-more. Only the most recently created view is
        // reached through it.
        home = new Home() {
            @Override
            public void editCity(String city, String district) {
                home_city_text.setText(city);
                HomeFragment.this.district = district;
                page = 1;
                getHome.page = page;
                getHome.district = HomeFragment.this.district;
                getHome.execute(getActivity(), false, 1);
                mXRecyclerView.setLoadingMoreEnabled(true);
            }
        };
        getHome.district = district;
        // First load, using the overload without a what code; district is still empty unless a
        // city change already set it.
        getHome.execute(getActivity());
        //定位
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        initOption();
        // initOption has already filled the options; with once-location set, startLocation asks
        // for a single fix delivered to onLocationChanged.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        return view;
    }

    @Override
    protected int layoutId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tickers post to this view's notice and pager, so they stop with it. The next view
        // builds its own banner pages from its first response.
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
        isFirst = true;
        bannerList.clear();
        pageViews.clear();
    }

    //定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private LocationData locationData;

    /**
     * Must run before setLocationOption hands the option object to the client.
     */
    private void initOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(true);
        // 设置是否GPS优先
        locationOption.setGpsFirst(false);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
    }

    private void initView() {
        //搜索
        home_search_layout = (LinearLayout) view.findViewById(R.id.home_search_layout);
        home_search_layout.setOnClickListener(this);
        //消息布局
        home_msg_layout = (LinearLayout) view.findViewById(R.id.home_msg_layout);
        home_msg_layout.setOnClickListener(this);
        msg_num_tv = (TextView) view.findViewById(R.id.msg_num_tv);
        //城市选择
        home_city_text = (TextView) view.findViewById(R.id.home_city_text);
        home_city_text.setOnClickListener(this);
        // Fixed default city label, shown until a location fix or a city change replaces it.
        home_city_text.setText("哈尔滨");
        //返回顶部
        go_top_img = (ImageView) view.findViewById(R.id.go_top_img);
        go_top_img.setOnClickListener(this);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.home_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The list uses a linear manager; the go-top click casts to LinearLayoutManager, so
        // changing the manager type means changing that code too.
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        adapter = new MyAdapter(getActivity(), goodList);
        mXRecyclerView.setAdapter(adapter);
        // setHeaderView ends by attaching the header to adapter, so the adapter must exist first.
        setHeaderView();
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 for the current district with what 1, so the
                // goods are replaced and load-more is re-enabled.
                page = 1;
                getHome.page = page;
                getHome.district = HomeFragment.this.district;
                getHome.execute(getActivity(), false, 1);
                mXRecyclerView.setLoadingMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                // A new page is requested only after a response has set info and page is below
                // allpage: with page 2 and allpage 3 it requests 3 and page becomes 3, and the
                // next attempt only stops the spinner. page is raised right after execute, before
                // the response arrives.
                if (info != null) {
                    if (page < info.allpage) {
                        getHome.page = page + 1;
                        getHome.execute(getActivity(), false);
                        page++;
                    } else {
                        mXRecyclerView.refreshComplete();
                        mXRecyclerView.loadMoreComplete();
                    }
                } else {
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }


    private void setHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header_layout, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
        // Scales the header's width from a 720-unit design width.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(headerView, 720, 0);
        tx_img = (ImageView) headerView.findViewById(R.id.tx_img);
        tx_img.setOnClickListener(this);
        home_fragment_viewPager = (ViewPager) headerView.findViewById(R.id.home_fragment_viewPager);
        home_tv_page = (TextView) headerView.findViewById(R.id.home_tv_page);
        auto_textview = (AutoTextView) headerView.findViewById(R.id.auto_textview);
        img_one = (ImageView) headerView.findViewById(R.id.img_one);
        img_one.setOnClickListener(this);
        img_two = (ImageView) headerView.findViewById(R.id.img_two);
        img_two.setOnClickListener(this);
        img_three = (ImageView) headerView.findViewById(R.id.img_three);
        img_three.setOnClickListener(this);
        img_four = (ImageView) headerView.findViewById(R.id.img_four);
        img_four.setOnClickListener(this);
        img_five = (ImageView) headerView.findViewById(R.id.img_five);
        img_five.setOnClickListener(this);
        home_gridview = (MyGridview) headerView.findViewById(R.id.home_gridview);
        btnAdapter = new HomeBtnAdapter(getActivity(), btnList);
        home_gridview.setAdapter(btnAdapter);
        home_more_layout = (LinearLayout) headerView.findViewById(R.id.home_more_layout);
        home_more_layout.setOnClickListener(this);
        //抢购
        qianggou_layout = (LinearLayout) headerView.findViewById(R.id.qianggou_layout);
        home_chang_tv = (TextView) headerView.findViewById(R.id.home_chang_tv);
        hour_text = (TextView) headerView.findViewById(R.id.home_tv_hour);
        mintue_text = (TextView) headerView.findViewById(R.id.home_tv_minute);
        second_text = (TextView) headerView.findViewById(R.id.home_tv_second);
        miaosha_listview = (HorizontalListView) headerView.findViewById(R.id.miaosha_listview);
        flashSaleAdapter = new FlashSaleAdapter(getActivity(), list);
        miaosha_listview.setAdapter(flashSaleAdapter);
        // While a finger is on the pager, the list is told not to intercept touches so horizontal
        // swipes reach the pager; lifting the finger hands them back. Returning false lets the
        // pager still handle the event.
        home_fragment_viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mXRecyclerView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mXRecyclerView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // The header is shown through the list adapter, which makes it part of the scrolling
        // content.
        adapter.setHeaderView(headerView);
    }

    /**
     * Only a text counter shows the position; no dot views are built.
     */
    private void initDots(int size) {
        home_tv_page.setText("1/" + size);
    }

    /**
     * Callback through which another screen passes a chosen city and district back to this
     * fragment.
     */
    public interface Home {
        void editCity(String cityName, String district);
    }

    public static Home home;
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Turns the zero-based position into a one-based label: with 4 pages, position 2 shows
            // "3/4".
            int index = 1 + position % pageViews.size();
            selectDots(index);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };
    //轮播图轮播
    private Handler handler2 = new Handler();

    /**
     * Writes the counter as "current/total" using the number of built pages.
     */
    private void selectDots(int next) {
        home_tv_page.setText(next + "/" + pageViews.size());
    }

    /**
     * Auto-advance: each tick moves one page forward, and from the last page it jumps to the
     * first. With 3 pages it goes 0, 1, 2, 0, and so on; the page count is read once, when the
     * runnable is created.
     */
    private void startPlay2() {
        // Removing any earlier runnable keeps a single banner ticker running.
        handler2.removeCallbacks(runnable2);
        runnable2 = new Runnable() {
            private boolean direction = true;
            private int size = home_fragment_viewPager.getAdapter().getCount();

            @Override
            public void run() {
                int currentItem = home_fragment_viewPager.getCurrentItem();
                int newItem = 0;
                if (currentItem == 0) {
                    direction = true;
                } else if ((size) == currentItem + 1) {
                    direction = false;
                }
                if (direction) {
                    newItem = currentItem + 1;
                }
                // 更新界面
                home_fragment_viewPager.setCurrentItem(newItem);
                // Re-posts itself every 3000 ms until onDestroyView removes it.
                handler2.postDelayed(runnable2, 3000);
            }
        };
        handler2.postDelayed(runnable2, 3000);
    }

    //启动轮播的方法
    private void startPlay() {
        // Restarts the notice cycle from the first entry on every call.
        topPosition = 0;
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Advances the notice view, then sends the index so the handler sets the matching
                // text. With 3 notices topPosition goes 1, 2, 3 and sends 0, 1, 2; the next tick
                // resets it to 0, so index is -1 and nothing is sent.
                if (advertisements.size() > 0) {
                    auto_textview.next();
                    if (topPosition + 1 > advertisements.size()) {
                        topPosition = 0;
                    } else {
                        topPosition++;
                    }
                    final int index = topPosition - 1;
                    if (index >= 0) {
                        try {
                            // The index travels as the message's what code and is handled by
                            // handleMessage on the main thread.
                            handler.sendEmptyMessage(index);
                        } catch (Exception e) {

                        }
                    }
                }
                // Re-posts itself every 5000 ms until onDestroyView removes it.
                handler.postDelayed(runnable, 5000);
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Shows the notice whose index arrives as msg.what. Any exception, such as an index beyond a
     * list refilled shorter in the meantime, is caught and dropped, so the ticker keeps running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                final int index = msg.what;
                if (index > 0 || index == 0) {
                    // 控件为空时不处理
                    if (auto_textview != null) {
                        auto_textview.setText(advertisements.get(index).title);
                        // The listener is replaced on each tick and captures that tick's index, so
                        // a tap opens the web page built from the id of the notice being shown.
                        auto_textview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("title", advertisements.get(index).title).putExtra("linkurl", "http://shop-api.example/index.php/interfaces/Webs/indexwebinfo?notify_id=" + advertisements.get(index).id));
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    //广告移动
    private int topPosition = 0;

    //广告数据填充
    private void activeCount() {
        // Each activeN loads its own slot after calling activeN-1, so N adverts fill slots one to
        // N: three adverts run activeThree, activeTwo and activeOne. More than five fills only the
        // five slots, and an empty list loads nothing and leaves the previous images.
        switch (adverList.size()) {
            case 1:
                activeOne();
                break;
            case 2:
                activeTwo();
                break;
            case 3:
                activeThree();
                break;
            case 4:
                activeFour();
                break;
            case 5:
                activeFive();
                break;
        }
        if (adverList.size() > 5)
            activeFive();

    }

    //广告栏
    private void activeOne() {

        // The image path is appended to a fixed host; the first two slots use one placeholder
        // image and the other three another.
        GlideLoader.getInstance().get(this, "http://shop-api.example/" + adverList.get(0).picurl, img_one, R.mipmap.zhanw2);

    }

    private void activeTwo() {
        activeOne();
        GlideLoader.getInstance().get(this, "http://shop-api.example/" + adverList.get(1).picurl, img_two, R.mipmap.zhanw2);
    }

    private void activeThree() {
        activeTwo();
        GlideLoader.getInstance().get(this, "http://shop-api.example/" + adverList.get(2).picurl, img_three, R.mipmap.zhanw1);

    }

    private void activeFour() {
        activeThree();
        GlideLoader.getInstance().get(this, "http://shop-api.example/" + adverList.get(3).picurl, img_four, R.mipmap.zhanw1);
    }

    private void activeFive() {
        activeFour();
        GlideLoader.getInstance().get(this, "http://shop-api.example/" + adverList.get(4).picurl, img_five, R.mipmap.zhanw1);
    }


    @Override
    public void onClick(View view) {
        // Each advert slot is guarded by a size check, so tapping a slot with no advert does
        // nothing; a filled slot opens the goods list with that advert's type as "id" and type 1.
        switch (view.getId()) {
            case R.id.img_one://一级广告位
                if (adverList.size() > 0)
                    startActivity(new Intent(getActivity(), GoodListActivity.class).putExtra("id", adverList.get(0).type).putExtra("title", adverList.get(0).title).putExtra("type", 1));
                break;
            case R.id.img_two://二级广告位
                if (adverList.size() > 1)
                    startActivity(new Intent(getActivity(), GoodListActivity.class).putExtra("id", adverList.get(1).type).putExtra("title", adverList.get(1).title).putExtra("type", 1));
                break;
            case R.id.img_three://三级广告位
                if (adverList.size() > 2)
                    startActivity(new Intent(getActivity(), GoodListActivity.class).putExtra("id", adverList.get(2).type).putExtra("title", adverList.get(2).title).putExtra("type", 1));
                break;
            case R.id.img_four://四级广告位
                if (adverList.size() > 3)
                    startActivity(new Intent(getActivity(), GoodListActivity.class).putExtra("id", adverList.get(3).type).putExtra("title", adverList.get(3).title).putExtra("type", 1));
                break;
            case R.id.img_five://五级广告位
                if (adverList.size() > 4)
                    startActivity(new Intent(getActivity(), GoodListActivity.class).putExtra("id", adverList.get(4).type).putExtra("title", adverList.get(4).title).putExtra("type", 1));
                break;
            case R.id.home_more_layout://跳转到秒杀
                startActivity(new Intent(getActivity(), FlashSaleActivity.class));
                break;
            case R.id.home_search_layout://跳转到搜索页面
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.home_msg_layout://点击跳转到消息页面
                // With no stored user id the login screen opens in place of messages.
                if (BaseApplication.BasePreferences.readUID().equals(""))
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.go_top_img://返回顶部
                // From far down the list, for example a first visible row of 50, it jumps to row
                // 10 first, so the smooth scroll to the top animates across at most ten rows.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                if (first > 10) {
                    mXRecyclerView.scrollToPosition(10);
                }
                mXRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.home_city_text://选择城市
                // Passes the last located city, which is empty until a fix arrives.
                startActivity(new Intent(getActivity(), ChangeCountyActivity.class).putExtra("cname", cname));
                break;
            case R.id.tx_img:
                // Opens through startVerifyActivity from the base fragment, not through
                // startActivity.
                startVerifyActivity(Online1Activity.class);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored. A fix updates the label and the saved city but does not reload
        // the home data, whose district stays unchanged.
        if (amapLocation != null) {
            Log.v("location", "当前定位城市：" + amapLocation.getLongitude() + "当前定位地址：" + amapLocation.getPoiName());
            //定位坐标
            locationData = new LocationData();
            locationData.locationAddress = amapLocation.getPoiName();
            locationData.locationCity = amapLocation.getCity();
            locationData.locationDis = amapLocation.getDistrict();
            locationData.locationLat = amapLocation.getLatitude();//纬度
            locationData.locationLon = amapLocation.getLongitude();//经度
            cname = amapLocation.getCity();
            home_city_text.setText(amapLocation.getCity());
            BaseApplication.BasePreferences.saveCity(cname);
            jingdu = locationData.locationLon + "";
            weidu = locationData.locationLat + "";
        }
    }

    private TextView home_chang_tv;

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives "01", "02", "05". Zero or
     * negative shows all zeros, and hours are not capped, so 360000 shows "100". It writes to the
     * static views of the latest header.
     */
    public static void secToTime(int time) {
        if (time <= 0) {
            hour_text.setText("00");
            mintue_text.setText("00");
            second_text.setText("00");
        } else {
            int hour = 0;
            int minute = 0;
            int second = 0;
            hour = time / 3600;
            minute = time % 3600 / 60;
            second = time % 3600 % 60;
            hour_text.setText(unitFormat(hour));
            mintue_text.setText(unitFormat(minute));
            second_text.setText(unitFormat(second));
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; 10 and above and negative values are returned as plain
     * digits, e.g. -3 gives "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
