/*
 * Shows goods that match a search term, optional category, brand and price-range filters, and a
 * sort order, in a two-column grid with pull-to-refresh and load-more, and lets a grid item add
 * one unit to the cart. The query state lives in fields such as sname, tid, brand_id, the price
 * bounds, order and page. Every change copies these fields into the single shared GetGoodsList
 * request and runs it. Its callback replaces the list on a refresh and appends to it on load-more,
 * then renumbers the items and switches between the grid and the empty view. Submitted search
 * terms are also written to a history table whose size is capped.
 */
package com.lc.ss.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.SearchGoodAdapter;
import com.lc.ss.conn.GetAddCart;
import com.lc.ss.conn.GetGoodsList;
import com.lc.ss.db.BaseDB;
import com.lc.ss.db.History;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.model.SearchGood;
import com.lc.ss.view.FenLeiPopwindow;
import com.lc.ss.view.JiaGePopwindow;
import com.lc.ss.view.PinPaiPopwindow;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 搜索结果商品界面
 *
 */

public class SearchGoodActivity extends BaseActivity implements View.OnClickListener {

    //左箭头  取消
    private LinearLayout left_layout,search_cancel_layout,fenlei_layout,pinpai_layout,jiage_layout
            ,sale_layout,evaluate_layout,go_top_layout,no_data_layout;
    //搜索输入框
    private EditText search_edit_text;

    /**
     * Result grid; pull-down refresh and scroll-to-end load-more reach the server through the
     * listener set in initView.
     */
    private XRecyclerView search_good_listview;
    private SearchGoodAdapter adapter;

    private GridLayoutManager layoutManager;

    /**
     * Latest response from the server; its allpage value bounds load-more, and it stays null until
     * the first response arrives.
     */
    private GetGoodsList.GoodsListInfo info;

    private TextView fenlei_text,pinpai_text,jiage_text,sale_text,evaluate_text,
                    fenlei_line,pinpai_line,jiage_line,sale_line,evaluate_line;

    private FenLeiPopwindow fenLeiPopwindow;
    private PinPaiPopwindow pinPaiPopwindow;
    private JiaGePopwindow jiaGePopwindow;

    private boolean isXia = true;

    /**
     * Static handle assigned in onCreate; calling addCar(position) adds the goods at that index of
     * list to the cart, using the most recently created instance of this screen.
     */
    public static SearchGoodA searchGood;

    /**
     * Query state for the search; these values are copied into getGoodsList before each request,
     * and page counts from 1.
     */
    private String tid = "";
    private String sname = "";
    private String order = "0";
    private String brand_id = "";         //品牌id
    private String start_moeny = "";          //起始钱
    private String end_money = "";            //终点钱
    private int page = 1;

    /**
     * Backing list shared with the adapter; it is changed in place so that notifyDataSetChanged
     * picks up the changes.
     */
    private List<SearchGood> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_good);

        // Views must exist before insertHistory runs, because it writes the term into
        // search_edit_text.
        initView();

        Intent intent = getIntent();
        // Missing extras become "", so later equals("") checks and request fields never receive
        // null.
        sname = intent.getStringExtra("sname") == null ? "" : intent.getStringExtra("sname");
        if(intent.getStringExtra("tid") == null){
            tid = "";
        }else {
            tid = intent.getStringExtra("tid");
        }


        insertHistory();

        getGoodsList.sname = sname;
        getGoodsList.order = order;
        getGoodsList.tid = tid;
        getGoodsList.brand_id = brand_id;
        getGoodsList.start_money = start_moeny;
        getGoodsList.end_money = end_money;
        getGoodsList.page = page;
        getGoodsList.execute(this);

        searchGood = new SearchGoodA() {
            @Override
            public void addCar(int position) {
                String stockid = "";
                double price = 0;
                try {
                    // An empty flag means the base price is used; otherwise the attribute price
                    // and stock id are used. If parsing throws, price stays 0, and stockid stays
                    // "" because it is assigned only after the parse.
                    if(list.get(position).flag.equals("")){
                        price = Double.parseDouble(list.get(position).price.trim());
                    }else {
                        price = Double.parseDouble(list.get(position).attrprice.trim());
                        stockid = list.get(position).stockid;
                    }

                }catch (Exception e){
                }
                addCarData(list.get(position).id,list.get(position).flag,stockid,price);
            }
        };

    }

    //插入搜索记录
    private void insertHistory(){
        // Empty search terms are not recorded.
        if(!sname.equals("")){

            History history = new History();
            history.name = sname;

            //先删除在添加
            BaseDB.HistoryTable.delete(history);
            List<History> list = BaseDB.HistoryTable.queryAll();
            // Caps the history: with 20 stored rows, the first row returned by queryAll is
            // removed, so the count is back to 20 after the insert.
            if(list.size()>19){
                BaseDB.HistoryTable.delete(list.get(0));
            }

            BaseDB.HistoryTable.insert(history);

            // Shows the term in the box and places the cursor after its last character.
            search_edit_text.setText(sname);
            search_edit_text.setSelection(sname.length());
        }

    }

    private void initView(){
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        search_cancel_layout = (LinearLayout) findViewById(R.id.search_cancel_layout);
        //搜索输入框
        search_edit_text = (EditText) findViewById(R.id.search_edit_text);

        //分类点击条
        fenlei_layout = (LinearLayout) findViewById(R.id.fenlei_layout);
        pinpai_layout = (LinearLayout) findViewById(R.id.pinpai_layout);
        jiage_layout = (LinearLayout) findViewById(R.id.jiage_layout);
        sale_layout = (LinearLayout) findViewById(R.id.sale_layout);
        evaluate_layout = (LinearLayout) findViewById(R.id.evaluate_layout);

        fenlei_text = (TextView) findViewById(R.id.fenlei_text);
        pinpai_text = (TextView) findViewById(R.id.pinpai_text);
        jiage_text = (TextView) findViewById(R.id.jiage_text);
        sale_text = (TextView) findViewById(R.id.sale_text);
        evaluate_text = (TextView) findViewById(R.id.evaluate_text);

        fenlei_line = (TextView) findViewById(R.id.fenlei_line);
        pinpai_line = (TextView) findViewById(R.id.pinpai_line);
        jiage_line = (TextView) findViewById(R.id.jiage_line);
        sale_line = (TextView) findViewById(R.id.sale_line);
        evaluate_line = (TextView) findViewById(R.id.evaluate_line);
        //返回顶部箭头
        go_top_layout = (LinearLayout) findViewById(R.id.go_top_layout);

        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);

        search_good_listview = (XRecyclerView) findViewById(R.id.search_good_listview);


        // Two items per row.
        layoutManager = new GridLayoutManager(this,2);
        adapter = new SearchGoodAdapter(this,list);
        search_good_listview.setLayoutManager(layoutManager);
        search_good_listview.setAdapter(adapter);
        search_good_listview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        search_good_listview.setLoadingMoreProgressStyle(ProgressStyle.Pacman);

        search_good_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched back on by a pull refresh, since a fresh search starts
                // again from page 1.
                search_good_listview.setLoadingMoreEnabled(true);
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the check. For example, with allpage 3 and page
                // 3, page becomes 4, the check fails and a toast is shown instead of a request.
                page++;
                if(info != null && page <= info.allpage){

                    getGoodsList.sname = sname;
                    getGoodsList.tid = tid;
                    getGoodsList.order = order;
                    getGoodsList.page = page;
                    // what=0 makes onSuccess append instead of clear. Only these four fields are
                    // set; brand and price keep the values left by the last refresh.
                    getGoodsList.execute(SearchGoodActivity.this,false,0);

                }else {
                    Toast.makeText(SearchGoodActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    // No request is sent on this path, so both spinners are stopped here rather
                    // than in onEnd.
                    search_good_listview.refreshComplete();
                    search_good_listview.loadMoreComplete();
                }

            }
        });

        left_layout.setOnClickListener(this);
        fenlei_layout.setOnClickListener(this);
        pinpai_layout.setOnClickListener(this);
        jiage_layout.setOnClickListener(this);
        sale_layout.setOnClickListener(this);
        evaluate_layout.setOnClickListener(this);
        go_top_layout.setOnClickListener(this);
        search_cancel_layout.setOnClickListener(this);

        search_edit_text.setImeOptions(EditorInfo.IME_ACTION_SEND);
        search_edit_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // 按下回车键时按输入内容搜索
                if((KeyEvent.KEYCODE_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Reacts only to the key-down of Enter, so one press runs one search, and
                    // returning true consumes the event. Unlike the search button, this path does
                    // not write to history.
                    String search_key = search_edit_text.getText().toString().trim();
                    if(!search_key.equals("")){
                        sname = search_key;
                        refresh();

                    }else {
                        Toast.makeText(SearchGoodActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                    }

                    return true;

                }
                return false;
            }

        });

    }

    private void refresh(){
        // Restarts at page 1 with what=1, so the callback replaces the whole list with the first
        // page for the current filters.
        page = 1;
        getGoodsList.sname = sname;
        getGoodsList.tid = tid;
        getGoodsList.order = order;
        getGoodsList.brand_id = brand_id;
        getGoodsList.start_money = start_moeny;
        getGoodsList.end_money = end_money;
        getGoodsList.page = page;
        getGoodsList.execute(this,false,1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_layout:
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                closeKeybord(search_edit_text,this);
                finish();
                break;
            case R.id.fenlei_layout:
                //设置筛选条件字体颜色 折叠布局
                clearColor();
                fenlei_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                fenlei_line.setVisibility(View.VISIBLE);
                // Closes any other filter popup before this one is shown.
                setCancelOther();
                //分类筛选布局
                if(fenLeiPopwindow == null){
                    fenLeiPopwindow = new FenLeiPopwindow(SearchGoodActivity.this,findViewById(R.id.search_change_layout),"") {
                        @Override
                        protected void setMsg(String id) {
                            tid = id;
                            refresh();
                        }
                    };
                }else {
                    fenLeiPopwindow.show(findViewById(R.id.search_change_layout));
                }

                break;
            case R.id.pinpai_layout:
                //设置筛选条件字体颜色 折叠布局
                clearColor();
                pinpai_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                pinpai_line.setVisibility(View.VISIBLE);
                setCancelOther();
                //品牌筛选布局
                if(pinPaiPopwindow == null){
                    pinPaiPopwindow = new PinPaiPopwindow(SearchGoodActivity.this,findViewById(R.id.search_change_layout)) {
                        @Override
                        protected void setMsg(String id) {
                            brand_id = id;
                            refresh();
                        }
                    };
                }else {
                    pinPaiPopwindow.show(findViewById(R.id.search_change_layout));
                }
                break;
            case R.id.jiage_layout:
                //设置筛选条件字体颜色 折叠布局
                clearColor();
                jiage_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                jiage_line.setVisibility(View.VISIBLE);
                setCancelOther();
                //价格区间筛选布局
                if(jiaGePopwindow == null){
                    jiaGePopwindow = new JiaGePopwindow(SearchGoodActivity.this,findViewById(R.id.search_change_layout)) {
                        @Override
                        protected void setMsg(String type, String start, String end) {
                            start_moeny = start;
                            end_money = end;
                            refresh();
                        }
                    };
                }else {
                    jiaGePopwindow.show(findViewById(R.id.search_change_layout));
                }
                break;
            case R.id.sale_layout:
                //销量排序
                clearColor();
                sale_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                sale_line.setVisibility(View.VISIBLE);
                // Sort code "1" is sent for sales and "4" for reviews; the code stays in effect
                // for later refreshes and load-more until another sort tab is tapped.
                order = "1";
                refresh();
                break;
            case R.id.evaluate_layout:
                //评论排序
                clearColor();
                evaluate_text.setTextColor(getResources().getColor(R.color.blue_25489c));
                evaluate_line.setVisibility(View.VISIBLE);
                order = "4";
                refresh();
                break;
            case R.id.go_top_layout:
                // GridLayoutManager extends LinearLayoutManager, so this cast holds. Far down the
                // list the view first jumps to item 10 and then animates to the top. For example,
                // from item 200 the animation covers only items 10 to 0.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) search_good_listview.getLayoutManager();
                if (linearLayoutManager.findFirstVisibleItemPosition() > 10) {
                    //如果当前页面第一个item的position大于10,则页面直接快速滚动到第10个item的位置
                    search_good_listview.scrollToPosition(10);
                }
                search_good_listview.smoothScrollToPosition(0);
                break;
            case R.id.search_cancel_layout:
                //搜索
                String name = search_edit_text.getText().toString().trim();
                if(name.equals("")){
                    UtilToast.show("请输入商品名称");
                }else {
                    sname = search_edit_text.getText().toString().trim();
                    closeKeybord(search_edit_text,this);
                    insertHistory();
                    refresh();
                }
                break;
        }

    }


    /**
     * Resets all five tabs to gray with hidden underlines and closes the keyboard; callers then
     * highlight the tapped tab.
     */
    private void clearColor(){
        closeKeybord(search_edit_text,this);
        fenlei_text.setTextColor(getResources().getColor(R.color.gray_333));
        pinpai_text.setTextColor(getResources().getColor(R.color.gray_333));
        jiage_text.setTextColor(getResources().getColor(R.color.gray_333));
        sale_text.setTextColor(getResources().getColor(R.color.gray_333));
        evaluate_text.setTextColor(getResources().getColor(R.color.gray_333));

        fenlei_line.setVisibility(View.INVISIBLE);
        pinpai_line.setVisibility(View.INVISIBLE);
        jiage_line.setVisibility(View.INVISIBLE);
        sale_line.setVisibility(View.INVISIBLE);
        evaluate_line.setVisibility(View.INVISIBLE);
    }


    /**
     * Dismisses each filter popup that has already been created; popups that were never opened are
     * skipped.
     */
    private void setCancelOther(){
        if(fenLeiPopwindow!= null){
            fenLeiPopwindow.cancel();
        }
        if(pinPaiPopwindow!= null){
            pinPaiPopwindow.cancel();
        }
        if(jiaGePopwindow!= null){
            jiaGePopwindow.cancel();
        }
    }

    //关闭键盘
    public static void closeKeybord(EditText mEditText, Context mContext) {
        // Hides the soft keyboard attached to the given field's window.
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * One reusable request object, created with empty filters and page 1. As a field initializer
     * it exists before onCreate runs, and its fields are overwritten before each execute.
     */
    private GetGoodsList getGoodsList = new GetGoodsList("","","","","","", 1, new AsyCallBack<GetGoodsList.GoodsListInfo >() {
        @Override
        public void onSuccess(String toast, int what, GetGoodsList.GoodsListInfo  info) throws Exception {
            super.onSuccess(toast, what, info);

            SearchGoodActivity.this.info = info;
            // what==1 comes from refresh and replaces the list; any other value appends the new
            // page.
            if(what==1){
                list.clear();
            }

            list.addAll(info.list);

            // Renumbers pos across the whole list so that each item's pos equals its index after
            // an append.
            for(int i = 0;i<list.size();i++){
                list.get(i).pos = i;
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);

            // Ends both the refresh and load-more indicators, whichever one started this request.
            search_good_listview.refreshComplete();
            search_good_listview.loadMoreComplete();
            // Shows the grid and the back-to-top button only when there are results; otherwise
            // shows the empty-state layout.
            if(list.size() > 0){
                no_data_layout.setVisibility(View.GONE);
                search_good_listview.setVisibility(View.VISIBLE);
                go_top_layout.setVisibility(View.VISIBLE);
            }else {
                no_data_layout.setVisibility(View.VISIBLE);
                search_good_listview.setVisibility(View.GONE);
                go_top_layout.setVisibility(View.GONE);
                go_top_layout.setVisibility(View.GONE);
            }

        }

    });

    /**
     * Callback interface through which an item position is passed back to this screen's
     * add-to-cart logic.
     */
    public interface SearchGoodA{
        void addCar(int position);
    }

    //添加购物车
    private void addCarData(String gid,String flag,String stcokid,double price){
        String json = "";

        // Two fixed decimals and English symbols keep the decimal separator a '.' on any device
        // locale; for example 12.5 gives "12.50" and 3 gives "3.00", with no grouping separators.
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", BaseApplication.BasePreferences.readUID());
            jsonObject.put("gid",gid);
            jsonObject.put("typename",flag);
            jsonObject.put("stockid",stcokid);
            // Always adds a quantity of one, as a non-seckill item with an empty seckill id.
            jsonObject.put("num","1");
            jsonObject.put("price",df.format(price));
            jsonObject.put("seckillgood_id","");
            jsonObject.put("isseckill","0");
            json = jsonObject.toString();
            Log.e("json拼接",json);
        }catch (Exception e){
        }



        new GetAddCart(json, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);

                // Reloads the cart screen only if it currently exists, so its contents include the
                // new item.
                if(CarFragment.shopCar != null){
                    CarFragment.shopCar.refreshCar();
                }

            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                super.onEnd(toast, what);

                // Shows the server's message when the request ends.
                UtilToast.show(toast);

            }
        }).execute(this);
    }

}
