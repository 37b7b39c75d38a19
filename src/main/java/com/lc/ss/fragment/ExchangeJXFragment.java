/*
 * Lists cash records as a pull-to-refresh list, loaded page by page through one reusable
 * GetCashRecord request with an empty state value. Its success callback replaces the list for type
 * 1 or appends for type 0. Its end callback stamps the refresh time, ends both pull animations and
 * switches between the list and the empty layout. The static jxchage hook, set in onCreateView,
 * sends GetSureOrder for a record id. On success it reloads page 1 here and calls
 * ExchangeYSHFragment's static hook when that is set.
 */
package com.lc.ss.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.ExchangeRecordJXAdapter;
import com.lc.ss.conn.GetCashRecord;
import com.lc.ss.conn.GetSureOrder;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeJXFragment extends AppV4Fragment {
    private View view;
    private PullToRefreshListView record_listview;
    private ExchangeRecordJXAdapter jxAdapter;
    private LinearLayout no_data_layout;
    /**
     * Last page requested: reset to 1 by a pull-down or a confirmed order, raised by each pull-up.
     */
    private int page = 1;
    private List<GetCashRecord.CashRecord> list = new ArrayList<>();
    /**
     * Null until the first success; onPullUpToRefresh compares page with its allpage.
     */
    private GetCashRecord.CashRecordInfo info;

    /**
     * The last execute argument comes back as type: 1 replaces the list, 0 appends to it.
     */
    private GetCashRecord getCashRecord = new GetCashRecord("", "", 1, new AsyCallBack<GetCashRecord.CashRecordInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetCashRecord.CashRecordInfo content) throws Exception {
            super.onSuccess(toast, type, content);
            info = content;
            if (type == 1) {
                list.clear();
            }
            list.addAll(content.list);
            jxAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            setLastUpdateTime();
            record_listview.onPullUpRefreshComplete();
            record_listview.onPullDownRefreshComplete();

            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                record_listview.setVisibility(View.VISIBLE);
            } else {
                record_listview.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }
    });


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exchange_jx, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        initView();
        getCashRecord.uid = BaseApplication.BasePreferences.readUID();
        // First load of page 1 for the stored user.
        getCashRecord.page = page;
        getCashRecord.state = "";
        getCashRecord.execute(getActivity());

        jxchage = new Jxchage() {
            @Override
            public void confirmGet(String cashid) {
                new GetSureOrder(cashid, new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object content) throws Exception {
                        super.onSuccess(toast, type, content);
                        // Reloads page 1 so the confirmed record's changed entry is fetched again.
                        page = 1;
                        refresh();
                        if (ExchangeYSHFragment.changeysh != null)
                            ExchangeYSHFragment.changeysh.refreshData();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute(getActivity());
            }
        };
        return view;
    }

    private void refresh() {
        getCashRecord.uid = BaseApplication.BasePreferences.readUID();
        getCashRecord.page = page;
        getCashRecord.state = "";
        getCashRecord.execute(getActivity(), false, 1);
    }

    private void initView() {
        record_listview = view.findViewById(R.id.record_listview);
        record_listview.setPullLoadEnabled(false);
        record_listview.setScrollLoadEnabled(true);
        record_listview.getRefreshableView().setDivider(null);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        jxAdapter = new ExchangeRecordJXAdapter(getActivity(), list);
        record_listview.getRefreshableView().setAdapter(jxAdapter);

        record_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the check. With allpage 3 and page 3, it becomes 4, the
                // request is skipped and page stays 4 until a pull-down resets it to 1.
                page++;
                if (info != null && page <= info.allpage) {
                    getCashRecord.uid = BaseApplication.BasePreferences.readUID();
                    getCashRecord.page = page;
                    getCashRecord.state = "";
                    getCashRecord.execute(getActivity(), false, 0);
                } else {
                    // No request runs on this branch, so the animations are ended here instead of
                    // in onEnd.
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    record_listview.onPullUpRefreshComplete();
                    record_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    /**
     * Static hook, replaced on each onCreateView; calls act on the fragment that set it last.
     */
    public static Jxchage jxchage;

    /**
     * Formats with the default locale and time zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * 设置刷新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        record_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected int layoutId() {
        return 0;
    }

    /**
     * Implemented in onCreateView; confirmGet takes the cash record id sent to GetSureOrder.
     */
    public interface Jxchage {
        void confirmGet(String cashid);
    }
}
