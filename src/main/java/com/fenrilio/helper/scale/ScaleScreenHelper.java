/*
 * Converts sizes drawn for a fixed design width into pixels for the real screen width, using one
 * ratio for layout and another for text. loadViewGroup walks a view tree depth-first and rewrites
 * each view's layout size, margins, padding, text size and compound drawable padding. A weak-keyed
 * set remembers which views were rewritten, so a second pass over the same tree only changes views
 * added since.
 */
package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Scales sizes given in design px (layouts drawn at the design width) to the screen width. */
public class ScaleScreenHelper {

    /**
     * Screen width over design width; for example 1080 / 720 gives 1.5.
     */
    private final float ratio;
    /**
     * The layout ratio times the text factor: with ratio 1.5 and factor 1.2, a 20 px text becomes
     * 36 px.
     */
    private final float textRatio;
    /**
     * Views already scaled. Weak keys let a discarded view drop out, and a view already in the set
     * is never scaled twice.
     */
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    ScaleScreenHelper(int designWidth, int screenWidth, float textScale) {
        ratio = screenWidth / (float) designWidth;
        textRatio = ratio * textScale;
    }

    /** Design px to screen px; a non-zero size stays at least 1 px. */
    public int getWidthHeight(int px) {
        int value = Math.round(px * ratio);
        // Rounding can turn a small non-zero size into 0. With ratio 0.4, 1 px rounds to 0 and is
        // returned as 1, and -1 px is returned as -1.
        return value != 0 || px == 0 ? value : (px > 0 ? 1 : -1);
    }

    /** Scales sizes, margins, paddings and text sizes of the tree once per view; returns root. */
    public ViewGroup loadViewGroup(ViewGroup root) {
        load(root);
        return root;
    }

    /** Sets the view's size from design px; 0 leaves that side as it is. */
    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            params.width = getWidthHeight(width);
        }
        if (height > 0) {
            params.height = getWidthHeight(height);
        }
        view.setLayoutParams(params);
    }

    private void load(View view) {
        if (scaled.add(view)) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // Only positive sizes are scaled, because MATCH_PARENT and WRAP_CONTENT are
                // negative constants and must stay as they are.
                if (params.width > 0) {
                    params.width = getWidthHeight(params.width);
                }
                if (params.height > 0) {
                    params.height = getWidthHeight(params.height);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    // Start and end are read before setMargins runs, so they are scaled from the
                    // values the view had.
                    int start = m.getMarginStart();
                    int end = m.getMarginEnd();
                    m.setMargins(getWidthHeight(m.leftMargin), getWidthHeight(m.topMargin), getWidthHeight(m.rightMargin), getWidthHeight(m.bottomMargin));
                    if (m.isMarginRelative()) {
                        m.setMarginStart(getWidthHeight(start));
                        m.setMarginEnd(getWidthHeight(end));
                    }
                }
                view.setLayoutParams(params);
            }
            view.setPaddingRelative(getWidthHeight(view.getPaddingStart()), getWidthHeight(view.getPaddingTop()),
                    getWidthHeight(view.getPaddingEnd()), getWidthHeight(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * textRatio);
                text.setCompoundDrawablePadding(getWidthHeight(text.getCompoundDrawablePadding()));
            }
        }
        // Children are visited even when this view was scaled before, so new children of an
        // earlier-scaled tree still get scaled.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                load(group.getChildAt(i));
            }
        }
    }
}
