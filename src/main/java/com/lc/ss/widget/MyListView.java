/*
 * Exposes AppAdaptList in this package with the inflation constructor and adds no behaviour of its
 * own.
 */
package com.lc.ss.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.view.AppAdaptList;

public class MyListView extends AppAdaptList {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
