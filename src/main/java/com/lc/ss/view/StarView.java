/*
 * Builds five TextView stars in the constructor. setSelect colors them by index and is called both
 * by taps and by callers that want to show a stored rating. On a tap, the listener is told after
 * the colors change.
 */
package com.lc.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;

/**
 * Five stars; tapping star p (0-based) lights stars 0..p and reports p.
 */
public class StarView extends LinearLayout {

    private OnItemSelectListener onItemSelectListener;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Until setSelect runs, the stars keep TextView's default text color.
        for (int i = 0; i < 5; i++) {
            // The index is copied into a final local so that each click handler keeps its own
            // value.
            final int p = i;
            TextView star = new TextView(context);
            star.setText("★");
            // The text size and padding are given in raw pixels.
            star.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            star.setPadding(6, 0, 6, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(p);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(p);
                    }
                }
            });
            addView(star);
        }
    }

    /**
     * Stars with an index up to p turn red and the rest turn grey, so p of -1 greys all of them
     * and p of 4 or more lights all five. Example: p 2 lights stars 0, 1 and 2 and greys stars 3
     * and 4.
     */
    public void setSelect(int p) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i <= p ? R.color.red_fe3400 : R.color.gray_e8e8e9));
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int p);
    }
}
