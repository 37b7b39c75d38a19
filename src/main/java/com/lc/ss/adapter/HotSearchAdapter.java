/*
 * Adapts hot search entries to the shared word grid.
 */
package com.lc.ss.adapter;

import android.content.Context;

import com.lc.ss.model.HotSearch;

import java.util.List;

/**
 * Grid of hot search words.
 */
public class HotSearchAdapter extends WordAdapter<HotSearch> {

    public HotSearchAdapter(Context context, List<HotSearch> list) {
        super(context, list);
    }

    @Override
    protected String word(HotSearch item) {
        // Each cell shows the entry's name.
        return item.name;
    }
}
