/*
 * A horizontal scroll view holding a single LinearLayout row. fill empties the row and asks the
 * adapter for every view again, with no recycling. setAdapter moves the observer from the old
 * adapter to the new one, so only the current adapter triggers refills. Each item gets its own
 * click handler that carries its position.
 */
package com.lc.ss.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views, rebuilt on every data change. Item clicks
 * reach the listener with a null parent.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The scroll view's only child, since HorizontalScrollView accepts just one.
     */
    private LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Both a change and an invalidation rebuild the whole row.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter keeps a replaced adapter from refilling this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must be non-null, because fill reads it now and on every later change.
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so getView has to build a new view for each position on
            // every fill.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is passed as both the position and the id; the adapter's
                        // getItemId is not consulted.
                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            row.addView(item);
        }
    }
}
