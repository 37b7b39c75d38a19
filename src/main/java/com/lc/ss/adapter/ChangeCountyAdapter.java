/*
 * Adapts a list of City entries to the shared word grid.
 */
package com.lc.ss.adapter;

import android.content.Context;

import com.lc.ss.model.City;

import java.util.List;

/**
 * Grid of districts, one region_name per cell.
 */
public class ChangeCountyAdapter extends WordAdapter<City> {

    public ChangeCountyAdapter(Context context, List<City> list) {
        super(context, list);
    }

    @Override
    protected String word(City item) {
        return item.region_name;
    }
}
