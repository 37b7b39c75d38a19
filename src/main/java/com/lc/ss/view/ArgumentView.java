package com.lc.ss.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rating row of the comment screen.
 */
public class ArgumentView extends StarView {

    public ArgumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
