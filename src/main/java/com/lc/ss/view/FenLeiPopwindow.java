/*
 * A two-column category picker shown as a drop-down: the left list holds first-level types, and
 * the right list holds the second-level goods of the checked type. Both adapters read the same
 * list objects this class changes, so every change is followed by notifyDataSetChanged. The type
 * request starts in the constructor; when it succeeds, the type holding a good whose title matches
 * the given title is checked and shown. Tapping a good checks only that good, closes the popup and
 * passes the good's id to setMsg.
 */
package com.lc.ss.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lc.ss.adapter.GoodFenLeiAdapter;
import com.lc.ss.adapter.GoodFenLeiTwoAdapter;
import com.lc.ss.conn.GetGoodType;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Category filter below the anchor; shown on creation. Left the first level, right the second
 * level of the checked one; the category titled like the current list starts checked. A tapped
 * second-level category's id goes to setMsg.
 */
public abstract class FenLeiPopwindow extends PopupWindow {

    /**
     * Shared with typeAdapter and filled once by the request.
     */
    private List<GetGoodType.GoodType> types = new ArrayList<>();
    /**
     * Shared with goodAdapter; it always holds the goods of the checked type, replaced in place by
     * showType.
     */
    private List<GetGoodType.Good> goods = new ArrayList<>();
    private GoodFenLeiAdapter typeAdapter;
    private GoodFenLeiTwoAdapter goodAdapter;

    public FenLeiPopwindow(Context context, View view, final String title) {
        // The content is a new LinearLayout, horizontal by default, holding the two lists side by
        // side with equal weight.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = (LinearLayout) getContentView();
        ListView typeList = new ListView(context);
        ListView goodList = new ListView(context);
        layout.addView(typeList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(goodList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        typeAdapter = new GoodFenLeiAdapter(context, types);
        typeList.setAdapter(typeAdapter);
        goodAdapter = new GoodFenLeiTwoAdapter(context, goods);
        goodList.setAdapter(goodAdapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showType(types.get(position));
            }
        });
        goodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Checks are cleared across every type, not just the shown one, so only one good
                // in the whole tree stays checked.
                for (GetGoodType.GoodType type : types) {
                    for (GetGoodType.Good good : type.list) {
                        good.isCheck = false;
                    }
                }
                goods.get(position).isCheck = true;
                goodAdapter.notifyDataSetChanged();
                dismiss();
                setMsg(goods.get(position).id);
            }
        });
        // A background is set together with outside touch, so a tap outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        new GetGoodType(new AsyCallBack<GetGoodType.GoodTypeInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetGoodType.GoodTypeInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info.list.isEmpty()) {
                    return;
                }
                types.addAll(info.list);
                // With no matching title the first type is shown; with several matches, the last
                // matching type wins.
                GetGoodType.GoodType checked = types.get(0);
                for (GetGoodType.GoodType goodType : types) {
                    for (GetGoodType.Good good : goodType.list) {
                        good.isCheck = good.title.equals(title);
                        if (good.isCheck) {
                            checked = goodType;
                        }
                    }
                }
                showType(checked);
            }
        }).execute(context);
        // The popup is shown right after the request starts; the lists stay empty until onSuccess
        // fills them.
        show(view);
    }

    private void showType(GetGoodType.GoodType checked) {
        for (GetGoodType.GoodType type : types) {
            // Only the given type stays checked, and the right list is refilled with its goods.
            type.isCheck = type == checked;
        }
        goods.clear();
        goods.addAll(checked.list);
        typeAdapter.notifyDataSetChanged();
        goodAdapter.notifyDataSetChanged();
    }

    public void show(View view) {
        showAsDropDown(view);
    }

    public void cancel() {
        dismiss();
    }

    protected abstract void setMsg(String id);
}
