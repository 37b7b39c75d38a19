/*
 * A chip row built on the flow layout. setItemlist rebuilds one TextView per Type, and showCheck
 * recolors the chips by index from the list's isCheck flags. A tap passes its Type to the
 * inherited listener with isClick true and then redraws, so any flag changes the listener makes
 * show at once.
 */
package com.lc.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.model.Type;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The values of one attribute as chips; a checked Type is drawn red. After a tap the listener
 * updates isCheck and the chips are redrawn.
 */
public class ShuXingView extends HotLayout<Type> {

    /**
     * Kept so that showCheck can map child i to item i; the chips and the list must keep the same
     * length and order.
     */
    private List<Type> itemlist;

    public ShuXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemlist(List<Type> itemlist) {
        this.itemlist = itemlist;
        // Old chips are removed first, so a second call replaces the chips instead of adding to
        // them.
        removeAllViews();
        for (final Type type : itemlist) {
            TextView chip = new TextView(getContext());
            chip.setText(type.title);
            // The text size and padding are given in raw pixels.
            chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
            chip.setPadding(24, 10, 24, 10);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, true, type);
                    }
                    // The chips are redrawn even without a listener; then their colors stay the
                    // same because no flag changed.
                    showCheck();
                }
            });
            addView(chip);
        }
        // The layout goes to the screen helper only after every chip has been added, so all chips
        // are included.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(this);
        // The first colors come from the flags already set in the list.
        showCheck();
    }

    private void showCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean check = itemlist.get(i).isCheck;
            TextView chip = (TextView) getChildAt(i);
            chip.setBackgroundResource(check ? R.drawable.shape_white_fe3400 : R.drawable.shape_white_999);
            chip.setTextColor(getResources().getColor(check ? R.color.red_fe3400 : R.color.gray_666));
        }
    }
}
