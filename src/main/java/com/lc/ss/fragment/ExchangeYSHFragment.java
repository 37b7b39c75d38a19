/*
 * Shows the cash records of state "2" for the stored user id as a paged pull-to-refresh list. One
 * GetCashRecord request object is reused for every load, with its uid, page and state fields
 * written just before each execute. Its callback replaces the list when what is 1 (pull-down or
 * the static changeysh hook) and appends to it when what is 0 (loading past the end). The shared
 * page counter and the info from the last response decide whether another page is requested. Each
 * finished request stops both refresh indicators and switches between the list and the empty
 * layout.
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
import com.lc.ss.adapter.ExchangeRecordYSHAdapter;
import com.lc.ss.conn.GetCashRecord;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeYSHFragment extends AppV4Fragment {
    private View view;

    private LinearLayout no_data_layout;
    private PullToRefreshListView record_listview;
    private ExchangeRecordYSHAdapter yshAdapter;
    private GetCashRecord.CashRecordInfo info;

    private int page = 1;
    private List<GetCashRecord.CashRecord> list = new ArrayList<>();
    /**
     * The constructor values are overwritten before every execute, so the fields set at each call
     * site are what gets sent.
     */
    private GetCashRecord getCashRecord = new GetCashRecord("", "2", 1, new AsyCallBack<GetCashRecord.CashRecordInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetCashRecord.CashRecordInfo r) throws Exception {
            super.onSuccess(toast, what, r);
            // Kept so that load-more can compare the next page against allpage.
            info = r;
            if (what == 1) {
                list.clear();
            }
            list.addAll(r.list);
            yshAdapter.notifyDataSetChanged();
        }
        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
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

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * A time of 0 gives an empty label; any other time gives month, day and time, such as "03-15
     * 14:07".
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    //设置刷新时间
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        record_listview.setLastUpdatedLabel(text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exchange_ysh, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        initView();

        // The first page loads as soon as the view exists, using the stored UID.
        getCashRecord.uid = BaseApplication.BasePreferences.readUID();
        getCashRecord.page = page;
        getCashRecord.state = "2";
        getCashRecord.execute(getActivity());

        // Lets other screens reload this list from page 1; it is reassigned each time the view is
        // created.
        changeysh= new changeYSH() {
            @Override
            public void refreshData() {
                page = 1;
                refresh();
            }
        };
        return view;
    }

    private void initView() {
        no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        record_listview = (PullToRefreshListView) view.findViewById(R.id.ysh_record_listview);
        // Pull loading is off and scroll loading is on, so further pages arrive through
        // onPullUpToRefresh as the list scrolls.
        record_listview.setPullLoadEnabled(false);
        record_listview.setScrollLoadEnabled(true);
        record_listview.getRefreshableView().setDivider(null);
        yshAdapter = new ExchangeRecordYSHAdapter(getActivity(), list);
        record_listview.getRefreshableView().setAdapter(yshAdapter);

        record_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                refresh();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the check. With allpage 3 and page 3, page becomes 4 and
                // fails 4 <= 3, so the toast shows instead of a request going out.
                page++;
                if (info != null && page <= info.allpage) {
                    getCashRecord.uid = BaseApplication.BasePreferences.readUID();
                    getCashRecord.page = page;
                    getCashRecord.state = "2";
                    getCashRecord.execute(getActivity(), false, 0);
                } else {
                    // No request runs on this path, so onEnd will not fire and both indicators are
                    // stopped here.
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    record_listview.onPullUpRefreshComplete();
                    record_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    private void refresh() {
        getCashRecord.uid = BaseApplication.BasePreferences.readUID();
        getCashRecord.page = page;
        getCashRecord.state = "2";
        // what 1 makes onSuccess clear the list before it adds the new page.
        getCashRecord.execute(getActivity(), false, 1);
    }

    @Override
    protected int layoutId() {
        // The layout is inflated directly in onCreateView rather than through this id.
        return 0;
    }

    public static changeYSH changeysh;
    public interface changeYSH {
        void refreshData();
    }
}
