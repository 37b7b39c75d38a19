/*
 * A flow layout whose measure and layout passes share one row-walking routine, so the height
 * reported by onMeasure matches the positions that onLayout sets. Children are measured at their
 * own size. One gap separates items within a row and also separates rows.
 */
package com.lc.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Lays its children out left to right, wrapping to a new line when a row is full.
 */
public class HotLayout<T> extends ViewGroup {

    /**
     * Protected so that subclasses can fire it from their own child clicks; this class never calls
     * it.
     */
    protected OnItemClickListener<T> onItemClickListener;
    /**
     * The gap in pixels, taken once at construction from the screen helper for a base of 20.
     */
    private int gap = ScaleScreenHelperFactory.getInstance().getWidthHeight(20);

    public HotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets an UNSPECIFIED spec, so it takes the size it wants, even if that is
        // wider than this layout.
        int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(any, any);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width comes straight from the parent's spec; the height is whatever the row walk
        // needs at that width.
        setMeasuredDimension(width, place(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Walks the rows, placing the children when asked, and returns the total height.
     */
    private int place(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A row wraps only if it already holds an item, so a child wider than the layout sits
            // alone on its own row and no row is left empty. Example with width 300, gap 20 and
            // items 140 wide: the first item goes at x 0, the second at x 160 and ends at 300, so
            // it fits, and the third would start at 320, so it wraps.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // No trailing gap is added: the height is the last row's top plus its tallest child, and 0
        // when there are no children.
        return y + rowHeight;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, boolean isClick, T item);
    }
}
