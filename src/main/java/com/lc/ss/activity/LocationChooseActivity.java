/*
 * Lets the user pick an address on an AMap map and hands it back to the calling screen. The
 * starting LocationData comes in the "locationData" extra and is shown as a marker. Searches start
 * from a picked input-tip suggestion or when the map camera stops moving, and page through pull-up
 * and pull-down refresh. onPoiSearched rebuilds the shared poiItems list, which the list adapter
 * reads directly. Tapping a row returns a new LocationData with RESULT_OK. query, poiSearch,
 * poiResult and currentPage together tie paging and result filtering to the latest search.
 */
package com.lc.ss.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lc.ss.R;
import com.lc.ss.adapter.LocationChooseAdapter;
import com.lc.ss.adapter.LocationChooseSearchAdapter;
import com.lc.ss.model.LocationData;
import com.lc.ss.overlay.PoiOverlay;
import com.lc.ss.util.AMapUtil;
import com.lc.ss.util.UtilPermission;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择地址
 */
public class LocationChooseActivity extends BaseActivity implements
        PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, View.OnClickListener, AMap.OnCameraChangeListener,
        TextWatcher, Inputtips.InputtipsListener {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.location_choose_search_iv)
    private ImageView location_choose_search_iv;
    @BoundView(R.id.location_choose_search_actv)
    private AutoCompleteTextView location_choose_search_actv;
    @BoundView(R.id.location_listView_layout)
    private PullToRefreshListView pullToRefreshListView;
    private ListView location_listView_layout;

    private AMap aMap;
    private LocationChooseAdapter adapter;
    private LocationChooseSearchAdapter locationChooseSearchAdapter;
    private PopupWindow popupWindow;
    /**
     * Assigned only in the suggestion click handler, so typed text alone leaves it unchanged and
     * searchButton does nothing until a suggestion is picked.
     */
    private String keyWord = "";// 要输入的poi搜索关键字
    private PoiResult poiResult; // poi返回的结果
    /**
     * Zero-based page index; each new search resets it to 0 and nextButton advances it.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * The latest query; onPoiSearched drops any result whose query is not equal to this one, so a
     * reply to an older search cannot overwrite newer rows.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * The same list instance is given to the adapter in setUpMap, so it must be changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();// poi数据
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");// 刷新时间格式
    private InputMethodManager inputMethodManager; //隐藏键盘
    private LocationData locationData;
    private View view = null;
    /**
     * Backing list of the suggestion adapter, cleared and refilled in place for the same reason as
     * poiItems.
     */
    private List<String> listString = new ArrayList<String>();// 结果
    /**
     * Set just before the field text is changed by code so that afterTextChanged skips exactly one
     * tip request.
     */
    private boolean isSearch = false;
    /**
     * Center of the last camera-driven search; -1 means none has run yet.
     */
    private double lat = -1, lon = -1;

    /**
     * 设置上次刷新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    /**
     * A time of 0 yields an empty label; any other value is formatted with mDateFormat, e.g. a
     * moment on 3 March at 14:05 gives "03-03 14:05".
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求权限
        UtilPermission.Permission(LocationChooseActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        setContentView(R.layout.activity_location_choose);
        // Required extra: setUpMap, onPoiSearched and afterTextChanged read its fields without a
        // null check.
        locationData = (LocationData) getIntent().getSerializableExtra("locationData");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        init();
    }

    private void init() {
        // The null check makes map setup run once even if init is called again.
        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // The pull-to-refresh widget wraps a plain ListView, and list styling, adapter and item
        // clicks go on that inner view.
        location_listView_layout = pullToRefreshListView.getRefreshableView();
        location_listView_layout.setCacheColorHint(getResources().getColor(R.color.transparent));
        location_listView_layout.setSelector(R.color.transparent);
        location_listView_layout.setDivider(null);
        adapter = new LocationChooseAdapter(this, poiItems);
        location_listView_layout.setAdapter(adapter);

        location_choose_search_actv.addTextChangedListener(this);
        location_choose_search_iv.setOnClickListener(this);
        //原地址标记
        aMap.addMarker(new MarkerOptions().position(new LatLng(locationData.locationLat, locationData.locationLon)).title(locationData.locationAddress).draggable(true));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationData.locationLat,
                locationData.locationLon), 12));
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnCameraChangeListener(this);//设置移动地图监听

        // Pull-down restarts the keyword search at page 0; pull-up asks nextButton for the
        // following page.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 0;
                doSearchQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextButton();
            }
        });

        location_listView_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the poiItems index, so row 0 after a search
                // is the original location itself.
                LocationData locationData = new LocationData();
                locationData.locationAddress = poiItems.get(position).getTitle();
                locationData.locationDis = poiItems.get(position).getSnippet();
                locationData.locationProvince = poiItems.get(position).getProvinceName();
                locationData.locationCity = poiItems.get(position).getCityName();
                locationData.locationArea = poiItems.get(position).getAdName();
                locationData.locationLat = poiItems.get(position).getLatLonPoint().getLatitude();
                locationData.locationLon = poiItems.get(position).getLatLonPoint().getLongitude();

                Intent intent = new Intent();
                // Sent back under the same key the activity reads its input from.
                intent.putExtra("locationData", locationData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 开始进行poi搜索
     */
    public void searchButton() {
        if ("".equals(keyWord)) {
            return;
        } else {
            doSearchQuery();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        currentPage = 0;
        // Keyword search with no type and no city, ten items per page, starting at page 0.
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        query.setCityLimit(true);//在当前城市搜索还是在全国范围内搜索

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Search around a point with the same keyword and paging settings; a null point sends no
     * request at all, while query and currentPage are still reset.
     */
    protected void doSearchQuery(LatLonPoint latLonPoint) {
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        if (latLonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 5000, true));// 设置搜索区域为以latLonPoint为圆心，其周围5000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 点击下一页poi搜索
     */
    public void nextButton() {
        // Paging reuses the same query object, so its result still passes the equals check in
        // onPoiSearched. With 3 pages, currentPage 1 moves to 2, and at 2 nothing more is
        // requested; then the pull-up indicator is completed here, since no search will end it.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
                return;
            }
        }
        pullToRefreshListView.onPullUpRefreshComplete();
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Every branch except a result for a superseded query ends both refresh indicators; a
        // stale result changes nothing, not even the indicators.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    //当前位置
                    poiItems.clear();
                    LatLonPoint latLonPoint = new LatLonPoint(locationData.locationLat, locationData.locationLon);
                    PoiItem poiItem = new PoiItem("", latLonPoint, locationData.locationAddress, locationData.locationDis);
                    poiItem.setCityName(locationData.locationCity);
                    poiItem.setProvinceName(locationData.locationProvince);
                    poiItem.setAdName(locationData.locationArea);
                    poiItems.add(poiItem);

                    // Kept so nextButton can compare the page count of the latest result with
                    // currentPage.
                    poiResult = result;
                    // 取得当前页的poiitem数据
                    poiItems.addAll(poiResult.getPois());

                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map removes earlier POI markers; the original location is
                        // redrawn with its own icon, then this page's POIs are added as an
                        // overlay.
                        aMap.clear();
                        aMap.addMarker(new MarkerOptions().position(new LatLng(locationData.locationLat, locationData.locationLon)).title(locationData.locationAddress)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.poi_marker_pressed_my)).draggable(true));
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiResult.getPois());
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        adapter.notifyDataSetChanged();

                        setLastUpdateTime();
                        pullToRefreshListView.onPullUpRefreshComplete();
                        pullToRefreshListView.onPullDownRefreshComplete();
                    } else {
                        setLastUpdateTime();
                        pullToRefreshListView.onPullUpRefreshComplete();
                        pullToRefreshListView.onPullDownRefreshComplete();
                    }
                }
            } else {
                setLastUpdateTime();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        } else {
            setLastUpdateTime();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * 自定义infowindow窗口，返回null使用默认窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * 自定义infowindow内容，返回null使用默认视图
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled after showing the info window.
        marker.showInfoWindow();// 显示该marker的infowindow
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.location_choose_search_iv:
                // The keyboard is hidden before searching so it does not cover the map and result
                // list.
                inputMethodManager.hideSoftInputFromWindow(location_choose_search_actv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchButton();
                break;
        }
    }

    /**
     * 移动地图监听
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Both coordinates must differ from the last searched center; with the -1 start values,
        // the first camera stop normally triggers a search.
        if (lat != cameraPosition.target.latitude && lon != cameraPosition.target.longitude) {
            lat = cameraPosition.target.latitude;
            lon = cameraPosition.target.longitude;
            LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            doSearchQuery(latLonPoint);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 搜索地图
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A programmatic setText from the suggestion list lands here; the flag is cleared so the
        // next user edit requests tips again.
        if (isSearch) {
            isSearch = false;
        } else {
            String newText = s.toString().trim();
            if (!AMapUtil.IsEmptyOrNullString(newText)) {
                // Suggestions are limited to the city of the location passed in.
                InputtipsQuery inputquery = new InputtipsQuery(newText, locationData.locationCity);
                Inputtips inputTips = new Inputtips(LocationChooseActivity.this, inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            } else {
                // Clearing the field hides any open suggestion popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success the tip names replace the suggestions; on failure the list is emptied, and
        // the popup is shown either way.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            listString.clear();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            initMarkerPopView();
        } else {
            listString.clear();
            initMarkerPopView();
        }
    }

    /**
     * Builds the suggestion popup on first use and reuses it afterwards. The first call inflates
     * and scales the list layout and wires item clicks; later calls only refresh the adapter. The
     * popup is created once, not focusable, so the search field keeps keyboard input, and each
     * call shows it under the field with a scaled vertical offset of 20.
     */
    private void initMarkerPopView() {
        //隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(location_choose_search_actv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (view == null) {
            view = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.route_inputs_list, null));

            ListView listView = (ListView) view.findViewById(R.id.location_listView_layout_lv);
            locationChooseSearchAdapter = new LocationChooseSearchAdapter(context, listString);
            listView.setAdapter(locationChooseSearchAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Picking a suggestion dismisses the popup, puts the picked name in the search
                    // field (the flag skips that text change), and searches by it.
                    popupWindow.dismiss();
                    // Set before setText so the text change caused by the next line skips the tip
                    // request.
                    isSearch = true;
                    keyWord = listString.get(position);
                    location_choose_search_actv.setText(keyWord);
                    searchButton();
                }
            });
        } else {
            locationChooseSearchAdapter.notifyDataSetChanged();
        }

        if (popupWindow == null) {
            // Full-screen size with focusable false, so typing still goes to the search field
            // below.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘弹出时调整大小
            popupWindow.showAsDropDown(location_choose_search_actv, 0, ScaleScreenHelperFactory.getInstance().getWidthHeight(20));
        } else {
            popupWindow.showAsDropDown(location_choose_search_actv, 0, ScaleScreenHelperFactory.getInstance().getWidthHeight(20));
        }
    }
}
