/*
 * Shows one product's detail screen in one of two modes, picked by the "type" intent extra: 0
 * gives a flash-sale item with a current price, a struck-through original price and a countdown,
 * and any other value gives a normal item. onCreate starts async requests whose callbacks fill the
 * views and also the fields that the purchase steps read later, such as price, number, stockid and
 * typename. For normal items, a bottom popup is built once and reused to pick attributes and a
 * quantity. The checked attributes are joined into a key and matched against the server's
 * combinations to set price, stock and stockid before addCarData or buy runs. Two tab bars switch
 * between a web description and a review list, and a second popup hands sharing to
 * BaseApplication.shareAction.
 */
package com.lc.ss.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.GoodEvaluateAdapter;
import com.lc.ss.adapter.GoodTypeAdapter;
import com.lc.ss.conn.GetAddCart;
import com.lc.ss.conn.GetAddCollect;
import com.lc.ss.conn.GetDelCollect;
import com.lc.ss.conn.GetGoodAttr;
import com.lc.ss.conn.GetGoodDetail;
import com.lc.ss.conn.GetRateList;
import com.lc.ss.conn.GetSeckillDetails;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.model.AttrChange;
import com.lc.ss.model.Type;
import com.lc.ss.model.TypeTop;
import com.lc.ss.view.MyScrollView;
import com.lc.ss.view.NetworkImageHolderView;
import com.lc.ss.widget.MyListView;
import com.mob.tools.utils.UIHandler;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click listener for the main screen and for the share popup. Share results from
 * ShareSDK arrive through the PlatformActionListener methods, which wrap them in Messages and send
 * them through UIHandler to handleMessage.
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private LinearLayout right_layout, share_layout, collect_layout, rlayout, search01, search02, jing_tuwen_detail_layout,
            jing_pingjia_layout, pt_price_layout, djs_layout, pingjia_layout, tuwen_detail_layout;
    private TextView detail_freight_tv, detail_sale_tv, title_bar_text, collect_text, good_detail_old_money, pingjia_left_tv,
            tuwen_detail_text, pingjia_right_tv, pingjia_count_tv, jing_tuwen_detail_text, jing_pingjia_left_tv,
            jing_pingjia_count_tv, jing_pingjia_right_tv, good_detail_ms_money, good_detail_ms_xiaoshu, tv_end;
    private TextView hour_text, mintue_text, second_text;
    private RelativeLayout miaosha_layout;
    private ImageView collect_icon, go_top_img;
    private LinearLayout left_layout, change_layout;
    private TextView good_detail_title, good_detail_money, now_buy_text, add_car_text, good_detail_xiaoshu;
    private ConvenientBanner good_banner;
    private WebView good_detail_web;
    private MyListView good_evaluate_listview;
    private LinearLayout look_more_layout;
    private GoodEvaluateAdapter adapter;
    private MyScrollView myScrollView;
    /**
     * title, priceStr and picurl are copied from whichever detail response arrives, and the popup
     * header and the share calls read them. names and tops are comma-terminated lists that
     * onTypeChange rebuilds from the checked options.
     */
    private String title = "", names,tops, priceStr = "",
            picurl = "";
    /**
     * Only the value 0 selects the flash-sale path. Every branch that compares goodType treats any
     * other value as a normal item.
     */
    private int goodType = 1;//默认是商品详情
    /**
     * "1" means the description tab. Any other value means the review tab, and the scroll listener
     * and the review callback both re-apply their state from it.
     */
    private String detailTab = "1";//加载数据标记
    /**
     * 1 means add to cart and any other value means buy now. It sets the popup button's label, and
     * addCarBuy reads it to choose which action runs.
     */
    private int type = 1;//点击加入购物车和立即购买时的标识
    /**
     * id is the intent's id. In flash-sale mode the response also supplies goods_id, which is used
     * for reviews, the cart, orders and the review-list screen. collect holds "1" while the item
     * is followed.
     */
    private String id = "", goods_id = "", typeid = "", collect = "";
    /**
     * count is the stock from the normal detail response and is copied into number when the item
     * has no attribute groups. total is the server's review count and decides whether the "more"
     * link shows. countdown is in seconds.
     */
    private int count = 1, total = 0,countdown;//库存
    private List<GetRateList.Comment> listComment = new ArrayList<>();

    /**
     * One request object is reused: gid, hasimg and page are set before every execute. Each
     * success appends to listComment, and nothing here clears that list. The "more" link shows
     * only on the review tab (detailTab not "1") and only when the server's total is above 10.
     */
    private GetRateList getRateList = new GetRateList("", "", 1, new AsyCallBack<GetRateList.RateListInfo>() {
        @Override
        public void onSuccess(String toast, int code, GetRateList.RateListInfo info) throws Exception {
            super.onSuccess(toast, code, info);
            listComment.addAll(info.list);
            adapter.notifyDataSetChanged();
            total = info.total;
            if (detailTab.equals("1")) {
                look_more_layout.setVisibility(View.GONE);
            } else {
                if (info.total > 10) {
                    look_more_layout.setVisibility(View.VISIBLE);
                } else {
                    look_more_layout.setVisibility(View.GONE);
                }
            }
        }
    });

    private LinearLayout pop_cancel_layout, pop_jian_layout, pop_jia_layout;
    private ListView pop_type_listview;
    private TextView pop_tv_title, pop_tv_price, pop_tv_type, pop_number_tv;
    private TextView tv_cancel_share;
    private TextView    pop_bottom_tv;
    /**
     * The attribute popup is created on the first showPopwindow call and kept, so the option list,
     * the checked options and the quantity all carry over between openings.
     */
    PopupWindow popupWindow;
    private LinearLayout        ll_close_share, ll_qq, ll_weixin, ll_wechatmoments, ll_qzone;
    private PopupWindow popupWindow_share;
    private View        view_share;

    private ImageView pop_icon;
    private String share_title = "优选商城";
    private String text = "优选商城";
    private String imgUrl = "http://shop.example//logo.png";
    private String titleUrl = "http://shop.example/index.php/interfaces/share/index";
    // 初始化微信
    Platform  wechat = ShareSDK.getPlatform(Wechat.NAME);
    // 客户端是否可用，如果返回false，说明没有安装微信客户端，或者微信版本过低
    boolean clientValid = wechat.isClientValid();

    private GoodTypeAdapter typeAdapter;

    View popView;

    View footerView;

    private Platform.ShareParams shareParams;
    /**
     * Holds the checked option names and stays null until an option first changes. buy and
     * addCarData compare its length with list.size() to tell whether every group has a choice.
     */
    private String[] strArray=null;
    /**
     * Parsed from the detail price, and replaced by the matching combination's price in
     * changeTypeJiSuan. The order and cart requests format it to two decimals.
     */
    private double price = 0.00D;
    /**
     * stockid and typename come from the flash-sale response. For normal items they are only set
     * when a full selection matches a combination in changeList.
     */
    private String stockid = "";
    private String typename = "";
    /**
     * The stock for the current selection. It is compared with the requested quantity and reduced
     * locally after a successful buy or add-to-cart, so repeated taps are checked against what is
     * left.
     */
    private int number = 0;
    /**
     * Kept as a field because the GetAddCart success callback subtracts it from number after the
     * request returns. buy uses its own local variable instead.
     */
    int num = 1;
    /**
     * Holds the attribute key "group:value;group:value". It stays empty until an option is checked
     * and is cleared when the item has no attribute groups.
     */
    private String pinString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        id = getIntent().getStringExtra("id");//产品id
        goodType = getIntent().getIntExtra("type", 1);//商品类别
        initView();
        if (goodType == 0) {//限时抢购数据
            getSkillData();
        } else {//正常商品
            getData();
            getRateList.gid = id;
            getRateList.hasimg = "";
            getRateList.page = 1;
            getRateList.execute(this);
        }
    }

    /**
     * list holds the attribute groups from GetGoodAttr, each a TypeTop of Type options that carry
     * isCheck. changeList holds the purchasable combinations, each with a stockarr key, a price,
     * an id and a num.
     */
    private List<TypeTop> list = new ArrayList<>();
    public List<AttrChange> changeList = new ArrayList<>();

    /**
     * Loads a normal item's detail for the current user, fills the header, price, freight, sales,
     * web page, review count and follow state, and stores the fields that the purchase steps read.
     */
    private void getData() {
        new GetGoodDetail(BaseApplication.BasePreferences.readUID(), id, new AsyCallBack<GetGoodDetail.GoodDetailInfo>() {
            @Override
            public void onSuccess(String toast, int code, GetGoodDetail.GoodDetailInfo info) throws Exception {
                super.onSuccess(toast, code, info);
                // Banner pages are set only on the first successful response. After that, isFirst
                // is false whichever branch ran, so a later response does not reset the banner.
                if (isFirst) {
                    if (info.bannerList.size() > 0) {
                        good_banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, info.bannerList);
                    } else {
                        isFirst = true;
                    }
                    isFirst = false;
                }
                title = info.title;
                priceStr = info.price;
                picurl = info.picurl;
                // Double.parseDouble throws on a price that is not numeric, and the rest of this
                // callback then does not run.
                price= Double.parseDouble(priceStr);
                count = info.count;
                good_detail_title.setText(info.title);
                // The price is split at the dot into an integer part and a decimal part. "12.5"
                // shows "12" and ".5", while "12" shows "12" and ".00", so a one-digit decimal
                // part is not padded.
                if (info.price.indexOf(".") == -1) {
                    good_detail_money.setText(info.price);
                    good_detail_xiaoshu.setText(".00");
                } else {
                    good_detail_money.setText(info.price.split("\\.")[0]);
                    good_detail_xiaoshu.setText("." + info.price.split("\\.")[1]);
                }

                // A freight of 0 shows the free-shipping label. Any other amount goes through
                // BaseApplication.changeMoneydouble after the "¥" sign.
                if (info.freight == 0) {
                    detail_freight_tv.setText("包邮");
                } else {
                    detail_freight_tv.setText("快递 : ¥" + BaseApplication.changeMoneydouble(info.freight));
                }
                detail_sale_tv.setText("月销量 : " + info.hits);
                // info.web is a relative path that is appended to the server's fixed address
                // before loading.
                good_detail_web.loadUrl("http://shop.example/index.php/interfaces/" + info.web);

                pingjia_count_tv.setText(info.ratesum);
                jing_pingjia_count_tv.setText(info.ratesum);

                // collect drives both the icon and the label, and the follow click handler later
                // reads it to choose between the add and the delete request.
                collect = info.collect;//0:没关注 1：关注
                if (info.collect.equals("1")) {
                    collect_icon.setImageResource(R.mipmap.shangpinxiangqing_shoucang_hongse);
                    collect_text.setText("已关注");
                } else {
                    collect_icon.setImageResource(R.mipmap.shangpinxiangqing_shoucang_huise);
                    collect_text.setText("关注");
                }
            }
        }).execute(this);
    }

    /**
     * Loads a flash-sale item, passing the intent id and typeid as its field holds it. It fills
     * the same views as getData, plus the original price and countdown, and then requests the
     * first review page for the underlying product.
     */
    private void getSkillData() {
        new GetSeckillDetails(BaseApplication.BasePreferences.readUID(), id, typeid, new AsyCallBack<GetSeckillDetails.SeckillDetailsInfo>() {
            @Override
            public void onSuccess(String toast, int code, Object o, GetSeckillDetails.SeckillDetailsInfo info) throws Exception {
                super.onSuccess(toast, code, o, info);
                if (isFirst) {
                    if (info.bannerList.size() > 0) {
                        good_banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, info.bannerList);
                    } else {
                        isFirst = true;
                    }
                    isFirst = false;
                }
                // Flash-sale items skip the attribute popup, so the response supplies everything
                // the cart and order steps read directly: price, stock (number), stockid, typename
                // and goods_id.
                title = info.goods_title;
                priceStr = info.price;
                price= Double.parseDouble(priceStr);
                number = info.num;
                stockid = info.stock_id;
                typename=info.stockarr;
                countdown=info.countdown;
                goods_id = info.goods_id;
                good_detail_title.setText(title);


                if (info.price.indexOf(".") == -1) {
                    good_detail_ms_money.setText(info.price);
                    good_detail_ms_xiaoshu.setText(".00");
                } else {
                    Log.e("原价1",info.price.split("\\.")[0]);
                    Log.e("原价2",info.price.split("\\.")[1]);
                    good_detail_ms_money.setText(info.price.split("\\.")[0]);
                    good_detail_ms_xiaoshu.setText("." + info.price.split("\\.")[1]);
                }
                good_detail_old_money.setText("¥" + info.yprice);
                // The original price is drawn struck through. setFlags replaces the paint's
                // current flags with this single flag.
                good_detail_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                detail_sale_tv.setText("月销量 : " + info.sell);
                good_detail_web.loadUrl("http://shop.example/index.php/interfaces/" + info.web);

                if (info.freight == 0) {
                    detail_freight_tv.setText("包邮");
                } else {
                    detail_freight_tv.setText("快递 : ¥" + BaseApplication.changeMoneydouble(info.freight));
                }

                pingjia_count_tv.setText(info.ratesum);
                jing_pingjia_count_tv.setText(info.ratesum);

                collect = info.collect;//0:没关注 1：关注
                if (info.collect.equals("1")) {
                    collect_icon.setImageResource(R.mipmap.shangpinxiangqing_shoucang_hongse);
                    collect_text.setText("已关注");
                } else {
                    collect_icon.setImageResource(R.mipmap.shangpinxiangqing_shoucang_huise);
                    collect_text.setText("关注");
                }
                // A timer runs only for a positive countdown. Any earlier timer is cancelled
                // first, so a repeated response cannot leave two timers writing to the same views.
                // For example, countdown 3725 gives a 3,725,000 ms timer that ticks every 1000 ms.
                if (countdown>0) {
                    if(timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new CountDownTimer(countdown * 1000, 1000) {
                        @Override
                        public void onTick(long millis) {
                            // millis/1000 truncates, so a tick with 3,724,999 ms left shows 3724
                            // seconds, which is 01:02:04. Each tick also makes sure the countdown
                            // row is visible and the end label is hidden.
                            secToTime((int)(millis/1000));
                            if(djs_layout!=null&&tv_end!=null) {
                                djs_layout.setVisibility(View.VISIBLE);
                                tv_end.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At the end the digits are forced to 00 and the end label replaces
                            // the countdown row. The null check guards against views that are not
                            // yet bound.
                            timer.cancel();
                            if (hour_text != null && mintue_text != null && second_text != null&&tv_end!=null&&djs_layout!=null) {
                                hour_text.setText("00");
                                mintue_text.setText("00");
                                second_text.setText("00");
                                tv_end.setVisibility(View.VISIBLE);
                                djs_layout.setVisibility(View.GONE);
                            }
                        }
                    };
                    timer.start();
                }
                // Reviews are keyed by the product id goods_id, not by the flash-sale id from the
                // intent.
                getRateList.gid = goods_id;
                getRateList.hasimg = "";
                getRateList.page = 1;
                getRateList.execute(GoodDetailActivity.this);
            }
        }).execute(this);
    }

    /**
     * Set only by the flash-sale callback, and cancelled and cleared in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Binds every view, wires the clicks, sets up the banner, the web view, the review list and
     * the pinned tab bar, and then shows the price block that matches goodType.
     */
    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("商品详情");
        go_top_img = (ImageView) findViewById(R.id.go_top_img);
        go_top_img.setOnClickListener(this);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        myScrollView.smoothScrollTo(0, 20);
        change_layout = (LinearLayout) findViewById(R.id.change_layout);
        rlayout = (LinearLayout) findViewById(R.id.rlayout);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);
        good_banner = (ConvenientBanner) findViewById(R.id.good_banner);
        // The banner pages turn automatically every 3000 ms, and the checked and unchecked circles
        // mark the current page.
        good_banner.setPageIndicator(new int[]{R.drawable.checked_circle, R.drawable.no_check_circle})
                .setPointViewVisible(true).startTurning(3000);
        good_banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        pt_price_layout = (LinearLayout) findViewById(R.id.pt_price_layout);
        good_detail_title = (TextView) findViewById(R.id.good_detail_title);
        good_detail_money = (TextView) findViewById(R.id.good_detail_money);
        good_detail_xiaoshu=(TextView)findViewById(R.id.good_detail_xiaoshu);
        detail_freight_tv = (TextView) findViewById(R.id.detail_freight_tv);
        detail_sale_tv = (TextView) findViewById(R.id.detail_sale_tv);
        tuwen_detail_layout = (LinearLayout) findViewById(R.id.tuwen_detail_layout);
        tuwen_detail_layout.setOnClickListener(this);
        pingjia_layout = (LinearLayout) findViewById(R.id.pingjia_layout);
        pingjia_layout.setOnClickListener(this);
        collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
        collect_layout.setOnClickListener(this);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);
        jing_pingjia_layout = (LinearLayout) findViewById(R.id.jing_pingjia_layout);
        jing_pingjia_layout.setOnClickListener(this);
        jing_tuwen_detail_layout = (LinearLayout) findViewById(R.id.jing_tuwen_detail_layout);
        jing_tuwen_detail_layout.setOnClickListener(this);
        tuwen_detail_text = (TextView) findViewById(R.id.tuwen_detail_text);
        pingjia_left_tv = (TextView) findViewById(R.id.pingjia_left_tv);
        pingjia_right_tv = (TextView) findViewById(R.id.pingjia_right_tv);
        pingjia_count_tv = (TextView) findViewById(R.id.pingjia_count_tv);
        jing_tuwen_detail_text = (TextView) findViewById(R.id.jing_tuwen_detail_text);
        jing_pingjia_left_tv = (TextView) findViewById(R.id.jing_pingjia_left_tv);
        jing_pingjia_count_tv = (TextView) findViewById(R.id.jing_pingjia_count_tv);
        jing_pingjia_right_tv = (TextView) findViewById(R.id.jing_pingjia_right_tv);
        collect_icon = (ImageView) findViewById(R.id.collect_icon);
        collect_text = (TextView) findViewById(R.id.collect_text);
        miaosha_layout = (RelativeLayout) findViewById(R.id.miaosha_layout);
        djs_layout = (LinearLayout) findViewById(R.id.djs_layout);
        good_detail_ms_money = (TextView) findViewById(R.id.good_detail_ms_money);
        good_detail_ms_xiaoshu=(TextView)findViewById(R.id.good_detail_ms_xiaoshu);
        good_detail_old_money = (TextView) findViewById(R.id.good_detail_old_money);
        tv_end = (TextView) findViewById(R.id.tv_end);
        hour_text = (TextView) findViewById(R.id.detail_tv_hour);
        mintue_text = (TextView) findViewById(R.id.detail_tv_minute);
        second_text = (TextView) findViewById(R.id.detail_tv_second);
        good_detail_web = (WebView) findViewById(R.id.good_detail_web);
        WebSettings settings = good_detail_web.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links tapped in the description are loaded back into this same WebView, so they do not
        // open in another app.
        good_detail_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        look_more_layout = (LinearLayout) findViewById(R.id.look_more_layout);
        look_more_layout.setOnClickListener(this);
        good_evaluate_listview = (MyListView) findViewById(R.id.good_evaluate_listview);
        // The adapter wraps listComment itself, so the review callback only has to append to the
        // list and notify the adapter.
        adapter = new GoodEvaluateAdapter(this, listComment);
        good_evaluate_listview.setAdapter(adapter);
        add_car_text = (TextView) findViewById(R.id.add_car_text);
        add_car_text.setOnClickListener(this);
        now_buy_text = (TextView) findViewById(R.id.now_buy_text);
        now_buy_text.setOnClickListener(this);
        // Keeps a pinned copy of the tab bar. search01 is shown once search02 has scrolled to or
        // above search01's screen position. Tab colours are re-applied on every scroll according
        // to detailTab.
        myScrollView.setOnScrollChangeListener(new MyScrollView.OnScrollChangeListener() {
            private int[] location = new int[2];
            private int[] location2 = new int[2];

            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                search02.getLocationOnScreen(location);
                search01.getLocationOnScreen(location2);
                if (location[1] <= location2[1])
                    search01.setVisibility(View.VISIBLE);
                else
                    search01.setVisibility(View.GONE);
                if (detailTab.equals("1")) {
                    setTuWen();
                } else {
                    setGoodPingJia();
                }
            }
        });
        // Flash-sale mode shows the countdown price block and hides the normal one. All other
        // modes do the reverse.
        if (goodType == 0) {
            pt_price_layout.setVisibility(View.GONE);
            miaosha_layout.setVisibility(View.VISIBLE);
        } else {
            miaosha_layout.setVisibility(View.GONE);
            pt_price_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            // A user who is not logged in goes to the login screen. Otherwise this screen closes
            // along with the listed browsing screens, so the user lands back on the main screen.
            // MainActivity.main is static and can be null, hence the check.
            case R.id.right_layout:
                //回到主界面
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (MainActivity.main != null)
                        MainActivity.main.setBottom(3);
                    finish();
                    BaseApplication.INSTANCE.finishActivity(GoodClassifyActivity.class);//商品分类
                    BaseApplication.INSTANCE.finishActivity(GoodListActivity.class);//筛选后的商品分类
                    BaseApplication.INSTANCE.finishActivity(SearchActivity.class);//搜索界面
                    BaseApplication.INSTANCE.finishActivity(SearchGoodActivity.class);//搜索商品界面
                    BaseApplication.INSTANCE.finishActivity(HotSaleActivity.class);//热销
                    BaseApplication.INSTANCE.finishActivity(CollectActivity.class);//关注
                    BaseApplication.INSTANCE.finishActivity(LookActivity.class);//浏览记录
                    BaseApplication.INSTANCE.finishActivity(HuoDongActivity.class);//活动
                    BaseApplication.INSTANCE.finishActivity(ManJianAreaActivity.class);//满减专区
                    BaseApplication.INSTANCE.finishActivity(NewGoodActivity.class);//发现新品
                    BaseApplication.INSTANCE.finishActivity(FindDetailActivity.class);//发现详情
                    BaseApplication.INSTANCE.finishActivity(FlashSaleActivity.class);// 限时抢购
                    BaseApplication.INSTANCE.finishActivity(FruitGoodActivity.class);// 绿色水果
                    BaseApplication.INSTANCE.finishActivity(GiftGoodActivity.class);// 精美礼品
                    BaseApplication.INSTANCE.finishActivity(HGoodListActivity.class);// 商品列表
                }
                break;
            // The normal tab bar and the pinned jing_ copy set the same detailTab values and call
            // the same styling methods, so both bars always agree.
            case R.id.tuwen_detail_layout:
                detailTab = "1";
                setTuWen();
                break;
            case R.id.pingjia_layout:
                detailTab = "2";
                setGoodPingJia();
                break;
            case R.id.share_layout:
                //分享
                showPopUpWindow();//显示分享弹窗
                break;
            // Flash-sale items are refused before any request is sent. Inside the else branch
            // goodType is never 0, so the ternaries below always pass the intent id and an empty
            // second argument.
            case R.id.collect_layout:
                //收藏
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (goodType == 0) {
                        UtilToast.show("限时抢购商品不可以关注");
                    } else {
                        if (collect.equals("1")) {
                            new GetDelCollect(BaseApplication.BasePreferences.readUID(), goodType == 0 ? goods_id : id, goodType == 0 ? id : "", new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int code, Object o) throws Exception {
                                    super.onSuccess(toast, code, o);
                                    // The local state changes only in onSuccess, so a failed
                                    // request leaves the icon as it was. onEnd shows the server's
                                    // message, and refreshList updates the follow list if that
                                    // screen is open.
                                    collect = "0";
                                    collect_icon.setImageResource(R.mipmap.shangpinxiangqing_shoucang_huise);
                                    collect_text.setText("关注");
                                    refreshList();
                                }

                                @Override
                                public void onEnd(String toast, int what) throws Exception {
                                    super.onEnd(toast, what);
                                    UtilToast.show(toast);
                                }
                            }).execute(this);
                        } else {
                            new GetAddCollect(BaseApplication.BasePreferences.readUID(), goodType == 0 ? goods_id : id, goodType == 0 ? id : "", new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int code, Object o) throws Exception {
                                    super.onSuccess(toast, code, o);
                                    collect = "1";
                                    collect_icon.setImageResource(R.mipmap.shangpinxiangqing_shoucang_hongse);
                                    collect_text.setText("已关注");
                                    refreshList();
                                }

                                @Override
                                public void onEnd(String toast, int what) throws Exception {
                                    super.onEnd(toast, what);
                                    UtilToast.show(toast);
                                }
                            }).execute(this);
                        }
                    }
                }
                break;
            case R.id.jing_tuwen_detail_layout:
                detailTab = "1";
                setTuWen();
                break;
            case R.id.jing_pingjia_layout:
                detailTab = "2";
                setGoodPingJia();
                break;
            case R.id.go_top_img:
                myScrollView.smoothScrollTo(0, 0);
                break;
            // Flash-sale items are added straight away with a quantity of 1 after a login check.
            // Normal items open the attribute popup in add mode, and the login check for them
            // happens on the popup's button.
            case R.id.add_car_text:
                //加入购物车
                if (goodType == 0) {
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        addCarData();
                    }
                } else {
                    type = 1;
                    showPopwindow(GoodDetailActivity.this, findViewById(R.id.good_detail_layout), "加入购物车");
                }
                break;
            // Buy now follows the same split as add to cart: flash-sale items go straight to buy,
            // while normal items open the popup with type 2.
            case R.id.now_buy_text:
                if (goodType == 0) {
                    //立即购买
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        buy();
                    }
                } else {
                    type = 2;
                    showPopwindow(GoodDetailActivity.this, findViewById(R.id.good_detail_layout), "立即购买");
                }
                break;
            case R.id.tv_cancel_share:
                popupWindow_share.dismiss();
                break;
            case R.id.look_more_layout:
                //点击查看更多
                String toId = goodType == 0 ? goods_id : id;
                startActivity(new Intent(this, GoodEvaluateActivity.class).putExtra("id", toId));
                break;

            case R.id.ll_close_share:
                popupWindow_share.dismiss();
                break;

            case R.id.ll_qq://qq好友
                // The codes passed to share are 1 for QQ, 4 for WeChat, 3 for Moments and 2 for
                // QZone, matching the cases in share.
                share(1);
                break;

            case R.id.ll_weixin://微信好友
                if (!clientValid) {
                    UtilToast.show("请安装微信客户端");
                    return;
                }
                share(4);
                break;

            case R.id.ll_wechatmonments://微信朋友圈
                if (!clientValid) {
                    UtilToast.show("请安装微信客户端");
                    return;
                }
                share(3);
                break;

            case R.id.ll_qzone://空间
                share(2);
                break;
        }
    }

    /**
     * Builds the share popup on first use and reuses it afterwards. Each call toggles it: it is
     * dismissed if showing, and otherwise shown at the bottom.
     */
    private void showPopUpWindow() {
        if (popupWindow_share == null) {
            popupWindow_share = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view_share = View.inflate(this.context, R.layout.pop_window_myshare,
                    null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view_share);
            popupWindow_share.setContentView(view_share);

            ll_close_share = (LinearLayout) view_share
                    .findViewById(R.id.ll_close_share);
            ll_qq = (LinearLayout) view_share
                    .findViewById(R.id.ll_qq);
            ll_weixin = (LinearLayout) view_share
                    .findViewById(R.id.ll_weixin);
            ll_wechatmoments = (LinearLayout) view_share
                    .findViewById(R.id.ll_wechatmonments);
            ll_qzone = (LinearLayout) view_share
                    .findViewById(R.id.ll_qzone);
            tv_cancel_share = (TextView) view_share
                    .findViewById(R.id.tv_cancel_share);
            ll_close_share.setOnClickListener(this);
            ll_qq.setOnClickListener(this);
            ll_weixin.setOnClickListener(this);
            ll_wechatmoments.setOnClickListener(this);
            ll_qzone.setOnClickListener(this);
            tv_cancel_share.setOnClickListener(this);
            // An empty BitmapDrawable background together with setOutsideTouchable lets a tap
            // outside the popup dismiss it. The popup stays non-focusable.
            final BitmapDrawable dw = new BitmapDrawable();
            popupWindow_share.setBackgroundDrawable(dw);
            popupWindow_share.setOutsideTouchable(true);
            popupWindow_share.update();
            popupWindow_share.setTouchable(true);
            popupWindow_share.setFocusable(false);
        }
        if (popupWindow_share.isShowing()) {
            popupWindow_share.dismiss();
        } else {
            popupWindow_share.showAtLocation(ll_close_share, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * CollectActivity.collect is a static reference that exists only while that screen is alive.
     * It is refreshed so the follow list reflects the toggle just made.
     */
    private void refreshList() {
        if (CollectActivity.collect != null) {
            CollectActivity.collect.refresh();
        }
    }

    /**
     * The first call builds the popup, wires its controls, requests the attributes through
     * initData and shows it. Later calls only show it again and update the button label. The
     * header title, price and image are set only on the first build, from the values that were
     * loaded by then.
     */
    private void showPopwindow(Context context, View parentView, String name) {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popView = View.inflate(this, R.layout.pop_good_type, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
            popupWindow.setContentView(popView);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            pop_bottom_tv = (TextView) popView.findViewById(R.id.pop_bottom_tv);
            pop_type_listview = (ListView) popView.findViewById(R.id.pop_type_listview);
            pop_icon = (ImageView) popView.findViewById(R.id.pop_icon);
            pop_tv_title = (TextView) popView.findViewById(R.id.pop_tv_title);
            pop_tv_price = (TextView) popView.findViewById(R.id.pop_tv_price);
            pop_tv_type = (TextView) popView.findViewById(R.id.pop_tv_type);
            pop_tv_title.setText(title);
            pop_tv_price.setText("¥ " + priceStr);
            GlideLoader.getInstance().get(context, "http://shop.example/" + picurl, pop_icon, R.mipmap.zhanw2);
            // Rebuilds names and tops from all checked options, in group order. For example,
            // checking 红 under 颜色 and L under 尺码 gives names "红,L," and tops "颜色,尺码,". Splitting
            // drops the trailing empty entry, so strArray is ["红","L"], and its length is later
            // compared with the group count.
            typeAdapter = new GoodTypeAdapter(context, list) {
                @Override
                protected void onTypeChange() {
                    names="";
                    tops="";
                    for (int i = 0; i <GoodDetailActivity.this.list.size(); i++) {
                        TypeTop top=GoodDetailActivity.this.list.get(i);
                        for (int j = 0; j <top.list.size() ; j++) {
                            Type type=top.list.get(j);
                            if(type.isCheck){
                                names+=type.title+",";
                                tops+=type.topTitle+",";
                            }
                        }
                    }
                    strArray=names.split(",");
                    pinjieShuXing();
                }
            };
            footerView = LayoutInflater.from(context).inflate(R.layout.pop_type_footer_layout, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) footerView);
            pop_jian_layout = (LinearLayout) footerView.findViewById(R.id.pop_jian_layout);
            pop_jia_layout = (LinearLayout) footerView.findViewById(R.id.pop_jia_layout);
            pop_number_tv = (TextView) footerView.findViewById(R.id.pop_number_tv);
            pop_jia_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity is read back from the label and capped at 999. From 997 a tap
                    // gives 998, and from 998 the sum 999 fails the "< 999" test, so the else
                    // branch writes 999.
                    int num = Integer.parseInt(pop_number_tv.getText().toString().trim());
                    if (num + 1 < 999) {
                        num = num + 1;
                        pop_number_tv.setText("" + num);
                    } else {
                        pop_number_tv.setText("999");
                    }
                }
            });
            pop_jian_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrement with a floor of 1. From 2 a tap gives 1, and from 1 the test 0 > 0
                    // fails, so the label stays "1".
                    int num = Integer.parseInt(pop_number_tv.getText().toString().trim());
                    if (num - 1 > 0) {
                        num = num - 1;
                        pop_number_tv.setText("" + num);
                    } else {
                        pop_number_tv.setText("1");
                    }
                }
            });
            // The quantity footer is added before setAdapter, because older platform versions
            // accept a ListView footer only before an adapter is set.
            pop_type_listview.addFooterView(footerView);
            pop_type_listview.setAdapter(typeAdapter);
            pop_cancel_layout = (LinearLayout) popView.findViewById(R.id.pop_cancel_layout);
            pop_cancel_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Login is checked when the popup's button is tapped, not when the popup opens, and
            // addCarBuy then checks the selection before acting.
            pop_bottom_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        startActivity(new Intent(GoodDetailActivity.this, LoginActivity.class));
                    } else {
                        addCarBuy();
                    }
                }
            });
            if (type == 1) {
                pop_bottom_tv.setText("加入购物车");
            } else {
                pop_bottom_tv.setText("立即购买");
            }
            // Attributes are requested only when the popup is first built. Later openings reuse
            // the loaded list and changeList.
            initData();
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);//相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等）
        } else {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            if (type == 1) {
                pop_bottom_tv.setText("加入购物车");
            } else {
                pop_bottom_tv.setText("立即购买");
            }
        }
    }

    /**
     * If the item has attribute groups, at least one option must be checked, because pinString
     * stays empty until then. Whether every group is chosen is checked later through strArray.
     * Without groups, pinString is cleared and the whole stock (count) becomes the limit.
     */
    private void addCarBuy() {
        if (list.size() > 0) {
            if (pinString.equals("")) {
                UtilToast.show("请选择属性");
            } else {
                if (type == 1) {
                    addCarData();
                } else {
                    buy();
                }
            }
        } else {
            pinString = "";
            number = count;
            if (type == 1) {
                addCarData();
            } else {
                buy();
            }
        }
    }

    /**
     * Checks the quantity against the stock, then opens the order-confirm screen with the item,
     * quantity, formatted price, attribute text and stock id. Flash-sale items always use a
     * quantity of 1.
     */
    private void buy() {
        String toId = "";
        // English symbols keep the decimal separator a dot whatever the device locale: 12.5
        // formats as "12.50" and 3 as "3.00".
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        int num=0;
        if (goodType == 0) {
            num=1;
        } else {
            num= Integer.parseInt(pop_number_tv.getText().toString().trim());
        }
        // When the quantity exceeds the stock, the stock message shows only if every group has a
        // choice. A partial choice asks for attributes, and a null strArray shows nothing. For
        // example, with number 3 and num 5 and all groups chosen, the toast reads "库存不足，共有3".
        if (num > number) {
            if(strArray!=null&&strArray.length==list.size()){
                UtilToast.show("库存不足，共有" + number);
            }else{
                if(strArray!=null){
                    UtilToast.show("请选择属性");
                }
            }
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // The local stock is reduced before the order screen opens, so a second attempt on
            // this screen is checked against the remainder.
            number=number-num;
            // Flash-sale orders send the product id as gid and the flash-sale id as
            // seckillgood_id. Normal orders send the intent id and an empty seckillgood_id.
            if (goodType == 0) {
                toId = goods_id;
                startActivity(new Intent(GoodDetailActivity.this, SureOrderActivity.class).putExtra("types", "1")
                        .putExtra("gid", toId)
                        .putExtra("num", "" + num)
                        .putExtra("price", df.format(price))
                        .putExtra("attr", typename)
                        .putExtra("stockid", stockid)
                        .putExtra("seckillgood_id", id));
            } else {
                toId = id;
                startActivity(new Intent(GoodDetailActivity.this, SureOrderActivity.class).putExtra("types", "1")
                        .putExtra("gid", toId)
                        .putExtra("num", "" + num)
                        .putExtra("price", df.format(price))
                        .putExtra("attr", typename)
                        .putExtra("stockid", stockid)
                        .putExtra("seckillgood_id", ""));
            }
        }
    }

    /**
     * Applies the same stock check as buy, but a null strArray also gets the stock message here.
     * When the check passes, it builds the cart JSON and sends GetAddCart. Local stock drops only
     * in onSuccess, which also closes the popup and refreshes the cart tab if that fragment
     * exists.
     */
    private void addCarData() {
        String cartJson = "";
        JSONObject jsonObject;
        if (goodType == 0) {
            num=1;
        } else {
            num= Integer.parseInt(pop_number_tv.getText().toString().trim());
        }
        if (num > number) {
            if(strArray!=null){
                if(strArray.length==list.size()){
                    UtilToast.show("库存不足，共有" + number);
                }else{
                    UtilToast.show("请选择属性");
                }

            }else{
                UtilToast.show("库存不足，共有" + number);
            }
        } else {
            DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            try {
                // The cart request is sent as one JSON string. Flash-sale items also carry
                // seckillgood_id and isseckill "1". If building the JSON throws, the exception is
                // dropped, and cartJson keeps its initial value when it is passed to GetAddCart.
                jsonObject = new JSONObject();
                jsonObject.put("uid", BaseApplication.BasePreferences.readUID());
                jsonObject.put("stockid", stockid);
                jsonObject.put("typename", typename);
                jsonObject.put("num",num);
                jsonObject.put("price", df.format(price));
                if (goodType == 0) {
                    jsonObject.put("gid",goods_id);
                    jsonObject.put("seckillgood_id",id);
                    jsonObject.put("isseckill", "1");
                } else {
                    jsonObject.put("gid",id);
                    jsonObject.put("isseckill", "0");
                }

                cartJson = jsonObject.toString();
                Log.e("json数据", cartJson);
            } catch (Exception e) {

            }
            // onEnd shows the server's message. onSuccess uses the field num, so the amount
            // subtracted is the quantity that was sent.
            new GetAddCart(cartJson, new AsyCallBack<Object>() {

                @Override
                public void onSuccess(String toast, int code, Object o) throws Exception {
                    super.onSuccess(toast, code, o);
                    number=number-num;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (CarFragment.shopCar != null) {
                        CarFragment.shopCar.refreshCar();
                    }
                }

                @Override
                public void onEnd(String toast, int what) throws Exception {
                    super.onEnd(toast, what);
                    UtilToast.show(toast);
                }
            }).execute(this);
        }
    }

    /**
     * Joins the checked attributes into "group:value" pairs separated by ";", paired by index. For
     * example, tops "颜色,尺码," and names "红,L," give pinString "颜色:红;尺码:L". The two strings always
     * have the same number of entries because onTypeChange appends to both together.
     */
    private void pinjieShuXing() {
        String[] tChild=tops.split(",");
        String[] nchild=names.split(",");
        String attr = "";
        for (int i = 0; i <tChild.length ; i++) {
            attr+=tChild[i]+":"+nchild[i]+";";
        }
        // When nothing is checked, both splits give one empty entry, so attr becomes ":;" and
        // pinString becomes ":". pinString is only replaced when attr is not empty.
        if(!attr.equals("")){
            pinString=attr.substring(0, attr.length() - 1);
        }

        // The price, stock and stock id are looked up only when the number of checked names equals
        // the number of groups.
        if(strArray.length==list.size()){
            changeTypeJiSuan();
        }
        String attr2 = "";
        // Builds the "已选" summary by quoting each checked name. For example, names "红,L," becomes
        // "红","L". The null check covers the label before the popup exists.
        for (int i = 0; i <nchild.length ; i++) {
            attr2+="\""+nchild[i]+"\",";
        }
        if (!attr2.equals("")&&pop_tv_type!=null) {
            pop_tv_type.setText("已选 :  " + attr2.substring(0, attr2.length() - 1));
        }
    }
    /**
     * Finds the combination whose stockarr equals pinString and copies its price, id, key and
     * stock. The scan does not stop early, so a later match wins, and with no match the previous
     * values stay. An empty pinString restores the base price. The popup price is then rewritten
     * with two decimals.
     */
    private void changeTypeJiSuan(){
        if (pinString.equals("")) {
            price = Double.parseDouble(priceStr);
        } else {
            for (int i = 0; i < changeList.size(); i++) {
                if (pinString.equals(changeList.get(i).stockarr)) {
                    price = changeList.get(i).price;
                    stockid = changeList.get(i).id;
                    typename = changeList.get(i).stockarr;
                    number = changeList.get(i).num;
                }
            }
        }
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        pop_tv_price.setText("¥ " + df.format(price));
    }


    /**
     * Fetches the attribute groups and combinations for the intent id. Both lists are cleared
     * before they are filled, so a repeated response replaces the data rather than duplicating it.
     */
    private void initData() {
        new GetGoodAttr(id, new AsyCallBack<GetGoodAttr.GoodAttrInfo>() {
            @Override
            public void onSuccess(String toast, int code, GetGoodAttr.GoodAttrInfo info) throws Exception {
                super.onSuccess(toast, code, info);
                list.clear();
                changeList.clear();
                list.addAll(info.list);
                changeList.addAll(info.changeList);
                typeAdapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    /**
     * Highlights the review tab in both bars, hides the web description and shows the review list.
     * The "more" link appears only when the server's total is above 10.
     */
    private void setGoodPingJia() {
        tuwen_detail_text.setTextColor(getResources().getColor(R.color.gray_333));
        tuwen_detail_layout.setBackgroundColor(getResources().getColor(R.color.white));
        pingjia_layout.setBackgroundColor(getResources().getColor(R.color.white));
        pingjia_count_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
        pingjia_left_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
        pingjia_right_tv.setTextColor(getResources().getColor(R.color.blue_25489c));

        jing_tuwen_detail_text.setTextColor(getResources().getColor(R.color.gray_333));
        jing_tuwen_detail_layout.setBackgroundColor(getResources().getColor(R.color.white));
        jing_pingjia_layout.setBackgroundColor(getResources().getColor(R.color.white));
        jing_pingjia_count_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
        jing_pingjia_left_tv.setTextColor(getResources().getColor(R.color.blue_25489c));
        jing_pingjia_right_tv.setTextColor(getResources().getColor(R.color.blue_25489c));

        good_detail_web.setVisibility(View.GONE);
        good_evaluate_listview.setVisibility(View.VISIBLE);
        if (total > 10) {
            look_more_layout.setVisibility(View.VISIBLE);
        } else {
            look_more_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the description tab in both bars, shows the web description, and hides the review
     * list and the "more" link.
     */
    private void setTuWen() {
        tuwen_detail_text.setTextColor(getResources().getColor(R.color.blue_25489c));
        tuwen_detail_layout.setBackgroundColor(getResources().getColor(R.color.white));
        pingjia_layout.setBackgroundColor(getResources().getColor(R.color.white));
        pingjia_count_tv.setTextColor(getResources().getColor(R.color.gray_333));
        pingjia_left_tv.setTextColor(getResources().getColor(R.color.gray_333));
        pingjia_right_tv.setTextColor(getResources().getColor(R.color.gray_333));

        jing_tuwen_detail_text.setTextColor(getResources().getColor(R.color.blue_25489c));
        jing_tuwen_detail_layout.setBackgroundColor(getResources().getColor(R.color.white));
        jing_pingjia_layout.setBackgroundColor(getResources().getColor(R.color.white));
        jing_pingjia_count_tv.setTextColor(getResources().getColor(R.color.gray_333));
        jing_pingjia_left_tv.setTextColor(getResources().getColor(R.color.gray_333));
        jing_pingjia_right_tv.setTextColor(getResources().getColor(R.color.gray_333));

        good_detail_web.setVisibility(View.VISIBLE);
        look_more_layout.setVisibility(View.GONE);
        good_evaluate_listview.setVisibility(View.GONE);
    }

    /**
     * True until the first detail response, and used only to set the banner pages once.
     */
    private boolean isFirst = true;

    /**
     * Writes to this screen's own three countdown TextViews. Hours are not wrapped at 24:
     * 3725 shows 01:02:05 and 90000 shows 25:00:00. Zero or negative input shows all zeros.
     */
    public void secToTime(int time) {
        if (time <= 0){
            hour_text.setText("00");
            mintue_text.setText("00");
            second_text.setText("00");
        } else {
          int  hour = time / 3600;
          int   tMin = time % 3600;
          int minute = tMin / 60;
          int    second = tMin % 60;
            if(hour_text!=null&&mintue_text!=null&&second_text!=null) {
                hour_text.setText(unitFormat(hour));
                mintue_text.setText(unitFormat(minute));
                second_text.setText(unitFormat(second));
            }
        }
    }

    /**
     * Pads 0 to 9 to two digits and leaves every other value as it is: 7 gives "07", 25 gives "25"
     * and -3 gives "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Cancelling the timer stops onTick from writing to the countdown views after this screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if (good_detail_web != null) {
            good_detail_web.destroy();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 分享成功的回调
     */
    @Override
    public void onComplete(Platform arg0, int arg1,
                           HashMap<String, Object> arg2) {
        // The platform and the action code are stored in the message, but handleMessage reads only
        // msg.what.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 取消回调
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    // 分享给qq好友
    private void qq() {
        // Each of these four helpers passes the same fields to shareAction: the fixed share title,
        // the product title, the product image address built from picurl, and titleUrl. Only the
        // target platform differs.
        BaseApplication.shareAction.shareQQ(context, share_title, title, "http://shop.example/" + picurl, titleUrl);

    }

    // 分享给微信好友
    private void weixin() {
        BaseApplication.shareAction.shareWX(context, share_title, title, "http://shop.example/" + picurl, titleUrl);
    }

    // 分享到微信朋友圈
    private void wechatmoments() {
        BaseApplication.shareAction.shareWXF(context, share_title, title, "http://shop.example/" + picurl, titleUrl);
    }

    /**
     * 分享到QQ空间
     */
    private void qzone() {
        BaseApplication.shareAction.shareQzone(context, share_title, title, "http://shop.example/" + picurl, titleUrl);
    }

    /**
     * Codes 1 to 4 call the matching helper, and 0 does nothing. Any other code takes the default
     * branch, which looks up a platform by the name from getPlatform and registers this activity
     * as its listener. That is the only place the listener is set.
     */
    private void share(int i) {
        switch (i) {
            case 0://0为新浪微博
                break;
            case 1://1为QQ
                qq();
                break;
            case 2://2为QQ空间
                qzone();
                break;
            case 3://3为微信朋友圈
                wechatmoments();
                break;
            case 4://4为微信
                weixin();
                break;
            default:
                Platform plat = ShareSDK.getPlatform(context, getPlatform(i));
                plat.setPlatformActionListener(this);
        }
    }

    /**
     * Maps codes 0 to 4 to ShareSDK platform names and returns "" for any other value.
     */
    private String getPlatform(int i) {
        switch (i) {
            case 0:
                return "SinaWeibo";
            case 1:
                return "QQ";
            case 2:
                return "QZone";
            case 3:
                return "WechatMoments";
            case 4:
                return "Wechat";
            default:
                break;
        }
        return "";
    }





}
