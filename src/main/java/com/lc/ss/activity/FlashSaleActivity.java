/*
 * Lists flash-sale items by sale session. GetSeckillType loads the sessions into a horizontal
 * strip and picks a session id, and a TimeService instance delivered after startup fetches that
 * session's items page by page into list for the recycler view. The session request and the
 * service startup run independently, so every list request checks service for null, and onInstance
 * makes its own first load through the static FlashSaleA hook. Pull-to-refresh and tab taps reload
 * page 1, load-more fetches pages until allpage, and onEnd switches between the list and the empty
 * view.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.MiaoShaAdapter1;
import com.lc.ss.adapter.SeckillTypeAdapter;
import com.lc.ss.conn.GetMiaoShaList;
import com.lc.ss.conn.GetSeckillType;
import com.lc.ss.model.MiaoSha;
import com.lc.ss.model.SeckillType;
import com.lc.ss.service.TimeService;
import com.lc.ss.widget.HorizontalListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlashSaleActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left_layout;
    private LinearLayout right_layout;
    private TextView title_bar_text;
    private XRecyclerView flash_sale_listView;

    /**
     * Month-day hour:minute formatter used by formatDateTime, which returns an empty string for
     * time 0.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private LinearLayoutManager layoutManager;
    private MiaoShaAdapter1 adapter;
    private LinearLayout no_data_layout;
    private HorizontalListView type_hlistview;
    private SeckillTypeAdapter typeAdapter;
    private TimeService service;
    /**
     * Static reload hook, set only once the service instance exists; it reloads page 1 of the
     * current session.
     */
    public static FlashSaleA flashSaleA;
    private GetMiaoShaList.MiaoShaListInfo info;

    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        formatDateTime(System.currentTimeMillis());
    }

    public List<SeckillType> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale);
        initView();
        getData();
        // The service instance arrives later through onInstance; until then service is null and
        // list requests elsewhere are skipped.
        TimeService.StartService(this, new TimeService.OnListCallBack() {
            @Override
            public void onInstance(TimeService innerService) {
                service = innerService;
                flashSaleA = new FlashSaleA() {
                    @Override
                    public void refresh() {
                        // Uses whatever id is current when called, which is still the empty string
                        // if the sessions have not arrived yet.
                        service.executeList(FlashSaleActivity.this, id, true, 1, 0);
                    }
                };
                flashSaleA.refresh();
            }

            @Override
            public void onSuccess(String toast, int what, GetMiaoShaList.MiaoShaListInfo info) throws Exception {
                // what 0 clears the list before adding, so a reload replaces the items while other
                // values append to them.
                if (what == 0) {
                    list.clear();
                }
                FlashSaleActivity.this.info = info;
                list.addAll(info.list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                // One callback ends both refresh and load-more requests, so both spinners are
                // stopped; the empty view then reflects the merged list.
                flash_sale_listView.refreshComplete();
                flash_sale_listView.loadMoreComplete();
                setLastUpdateTime();
                if (list.size() > 0) {
                    no_data_layout.setVisibility(View.GONE);
                    flash_sale_listView.setVisibility(View.VISIBLE);
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    flash_sale_listView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Loads the sale sessions, marks one as current and, if the service is ready, loads that
     * session's first page.
     */
    private void getData() {
        GetSeckillType getSeckillType = new GetSeckillType(new AsyCallBack<GetSeckillType.SeckillTypeInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object o, GetSeckillType.SeckillTypeInfo info) throws Exception {
                super.onSuccess(toast, what, o, info);
                typeList.clear();
                typeList.addAll(info.list);
                typeAdapter.notifyDataSetChanged();
                if (typeList.size() > 0) {
                    // If several sessions have state "1" the last one wins; if none has, id keeps
                    // its earlier value, empty on first load.
                    for (int i = 0; i < typeList.size(); i++) {
                        if (typeList.get(i).state.equals("1")) {
                            id = typeList.get(i).id;
                        }
                    }
                    flash_sale_listView.setLoadingMoreEnabled(true);
                    // If the service is not ready yet, onInstance does the first load instead,
                    // using this id only if it has been set by then.
                    if (service != null) {
                        service.executeList(FlashSaleActivity.this, id, false, 1, 0);
                    }
                }
            }
        });
        getSeckillType.execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("限时抢购");
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        type_hlistview = (HorizontalListView) findViewById(R.id.type_hlistview);
        typeAdapter = new SeckillTypeAdapter(this, typeList);
        type_hlistview.setAdapter(typeAdapter);
        type_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Every session is unchecked and only the tapped one is checked, so the adapter
                // highlights a single tab.
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).isCheck = false;
                }
                id = typeList.get(position).id;
                typeList.get(position).isCheck = true;
                typeAdapter.notifyDataSetChanged();
                flash_sale_listView.setLoadingMoreEnabled(true);
                page = 1;
                if (service != null) {
                    service.executeList(FlashSaleActivity.this, id, false, 1, 0);
                }
            }
        });
        flash_sale_listView = (XRecyclerView) findViewById(R.id.flash_sale_listView);

        layoutManager = new LinearLayoutManager(this);
        adapter = new MiaoShaAdapter1(FlashSaleActivity.this, list);
        flash_sale_listView.setLayoutManager(layoutManager);
        flash_sale_listView.setAdapter(adapter);

        flash_sale_listView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        flash_sale_listView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        flash_sale_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                flash_sale_listView.setLoadingMoreEnabled(true);
                page = 1;
                if (service != null) {
                    service.executeList(FlashSaleActivity.this, id, false, 1, 0);
                }
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only after a response has arrived and while page is
                // below allpage: with page 2 and allpage 3 it fetches page 3, page becomes 3, and
                // the next load-more shows the no-more toast.
                if (service != null && info != null && page < info.allpage) {
                    service.executeList(FlashSaleActivity.this, id, false, page + 1, 1);
                    // page advances when the request is sent, not when its reply arrives.
                    page++;
                } else {
                    Toast.makeText(FlashSaleActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    // No request is sent on this branch, so the spinners are stopped here
                    // directly.
                    flash_sale_listView.refreshComplete();
                    flash_sale_listView.loadMoreComplete();
                }

            }
        });
    }

    /**
     * Shared with the adapter, so it must be changed in place, never reassigned.
     */
    private List<MiaoSha> list = new ArrayList<>();
    private int page = 1;
    /**
     * Selected session id, empty until a session is tapped or one with state "1" arrives.
     */
    private String id = "";

    /**
     * Reload hook for other screens; its one implementation is built in onInstance.
     */
    public interface FlashSaleA {
        void refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                // Logged-out users go to login. Otherwise the main screen switches to the cart tab 3
                // (when it exists) and this screen closes.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startActivity(new Intent(FlashSaleActivity.this, LoginActivity.class));
                } else {
                    if (MainActivity.main != null) {
                        MainActivity.main.setBottom(3);
                    }
                    finish();
                }
                break;
        }
    }
}
