package com.lc.ss.adapter;

import android.content.Context;

import com.lc.ss.db.History;

import java.util.List;

/**
 * Grid of the search history, newest first as the caller orders it.
 */
public class SearchAdapter extends WordAdapter<History> {

    public SearchAdapter(Context context, List<History> list) {
        super(context, list);
    }

    @Override
    protected String word(History item) {
        return item.name;
    }
}
