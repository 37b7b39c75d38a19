/*
 * ViewPager that builds its pages from the layout ids given to addLayoutId. The adapter inflates
 * and scales each page on demand and appends one blank page. The page-change listener calls
 * onEndListener when the blank page is selected, which happens when the user swipes past the last
 * layout. Ids may be added after creation, since the adapter reads the same list.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/** Guide pages from layout ids; an empty page follows the last one and reaching it ends the guide. */
public class Guide extends ViewPager {

    /**
     * Page order is the order ids were added, duplicates included.
     */
    private final List<Integer> layoutIds = new ArrayList<>();
    private OnEndListener onEndListener;

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One more than the layouts, for the trailing blank page; with no ids that page is
                // the only one.
                return layoutIds.size() + 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position layoutIds.size() gets a blank View. Layouts inflate with attachToRoot
                // false, so addView below does the attaching.
                View view = position < layoutIds.size() ? LayoutInflater.from(getContext()).inflate(layoutIds.get(position), container, false) : new View(getContext());
                if (view instanceof ViewGroup) {
                    ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                }
                // Adds the page here and removes it in destroyItem, returning the view itself as
                // the page key.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Keys are the views returned by instantiateItem.
                return view == object;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires each time the blank page is selected, not only the first time.
                if (position == layoutIds.size() && onEndListener != null) {
                    onEndListener.onEnd();
                }
            }
        });
    }

    public void addLayoutId(int... ids) {
        for (int id : ids) {
            layoutIds.add(id);
        }
        // Tells the pager the count changed so the new pages appear.
        getAdapter().notifyDataSetChanged();
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnEndListener {

        void onEnd();
    }
}
