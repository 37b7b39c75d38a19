/*
 * Exposes AppAdaptGrid in this package with the inflation constructor and adds no behaviour of its
 * own.
 */
package com.lc.ss.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.view.AppAdaptGrid;

public class MyGridview extends AppAdaptGrid {

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
