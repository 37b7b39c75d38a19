/*
 * A drop-down list popup for brands. The constructor builds the list, starts fetching the brands
 * and shows the popup at once, so rows appear when the request succeeds. The adapter, the click
 * handler and the success callback all work on one backing list, and subclasses receive the chosen
 * brand's id through setMsg.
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

import com.lc.ss.adapter.PinPaiAdapter;
import com.lc.ss.conn.GetGoodsBrand;
import com.lc.ss.model.PinPai;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand filter below the anchor; shown on creation. A tapped brand is checked and its id goes to
 * setMsg.
 */
public abstract class PinPaiPopwindow extends PopupWindow {

    /**
     * The backing list shared with the adapter; it starts empty and only the fetch callback fills
     * it.
     */
    private List<PinPai> pinPais = new ArrayList<>();

    public PinPaiPopwindow(Context context, View view) {
        // The content is a plain ListView that spans the parent's width and is as tall as its
        // rows.
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final PinPaiAdapter adapter = new PinPaiAdapter(context, pinPais);
        ListView listView = (ListView) getContentView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Every flag is cleared before the tapped one is set, so at most one brand shows
                // as checked.
                for (PinPai pinPai : pinPais) {
                    pinPai.isCheck = false;
                }
                pinPais.get(position).isCheck = true;
                adapter.notifyDataSetChanged();
                // The popup is dismissed before setMsg runs, so the subclass sees it already
                // closed.
                dismiss();
                setMsg(pinPais.get(position).id);
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Results are appended, never replaced; the fetch runs only in this constructor, so each
        // instance loads the brands once.
        new GetGoodsBrand(new AsyCallBack<GetGoodsBrand.GoodsBrandInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetGoodsBrand.GoodsBrandInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                pinPais.addAll(info.list);
                adapter.notifyDataSetChanged();
            }
        }).execute(context);
        // The popup shows before the fetch returns, so the list starts empty and fills when the
        // adapter is notified.
        show(view);
    }

    public void show(View view) {
        showAsDropDown(view);
    }

    public void cancel() {
        dismiss();
    }

    protected abstract void setMsg(String id);
}
