/*
 * A drop-down list popup for price ranges. The constructor builds the list, starts fetching the
 * ranges and shows the popup at once, so rows appear when the request succeeds. The adapter, the
 * item click handler and the success callback all work on one backing list, and subclasses receive
 * the chosen range through setMsg.
 */
package com.lc.ss.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lc.ss.adapter.JiaGeAdapter;
import com.lc.ss.conn.GetGoodsPrice;
import com.lc.ss.model.JiaGe;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Price range filter below the anchor; shown on creation. A tapped range is checked and its id and
 * bounds go to setMsg.
 */
public abstract class JiaGePopwindow extends PopupWindow {

    /**
     * The backing list shared with the adapter; it starts empty and only the fetch callback fills
     * it.
     */
    private List<JiaGe> jiaGes = new ArrayList<>();

    public JiaGePopwindow(Context context, View view) {
        // The content is a plain ListView that spans the parent's width and is as tall as its
        // rows.
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final JiaGeAdapter adapter = new JiaGeAdapter(context, jiaGes);
        ListView listView = (ListView) getContentView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Single selection: every flag is cleared before the tapped one is set, so at most
                // one range shows as checked.
                for (JiaGe jiaGe : jiaGes) {
                    jiaGe.isCheck = false;
                }
                jiaGes.get(position).isCheck = true;
                adapter.notifyDataSetChanged();
                // The popup is dismissed before setMsg runs, so the subclass sees it already
                // closed.
                dismiss();
                JiaGe jiaGe = jiaGes.get(position);
                setMsg(jiaGe.id, jiaGe.start_money, jiaGe.end_money);
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A background drawable is set along with outside touches, so a tap outside the popup
        // closes it.
        setOutsideTouchable(true);
        // Results are appended, never replaced; the fetch runs only in this constructor, so each
        // instance loads the ranges once.
        new GetGoodsPrice(new AsyCallBack<GetGoodsPrice.GoodsPriceInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetGoodsPrice.GoodsPriceInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                jiaGes.addAll(info.list);
                adapter.notifyDataSetChanged();
            }
        }).execute(context);
        // The popup shows before the fetch returns, so the list starts empty and grows when
        // notifyDataSetChanged is called.
        show(view);
    }

    public void show(View view) {
        showAsDropDown(view);
    }

    public void cancel() {
        dismiss();
    }

    protected abstract void setMsg(String id, String start_money, String end_money);
}
