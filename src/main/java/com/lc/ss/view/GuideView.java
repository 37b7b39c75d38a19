/*
 * Exposes Guide in this package with the inflation constructor and adds no behaviour of its own.
 */
package com.lc.ss.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.pager.Guide;

public class GuideView extends Guide {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
