/*
 * A text switcher for a single notice line. It builds its own text views and, once next() has been
 * called, animates each text change upward.
 */
package com.lc.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lc.ss.R;

/**
 * Notice line: after next(), the following setText slides the new text up from below.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown, because the switcher asks it for its
        // child views.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView text = new TextView(getContext());
        // The size is fixed at 24 px, with no screen scaling.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        text.setTextColor(getResources().getColor(R.color.gray_333));
        text.setSingleLine();
        text.setGravity(Gravity.CENTER_VERTICAL);
        return text;
    }

    public void next() {
        // New text enters from one view height below, and the old text leaves one height above,
        // 500 ms each.
        setInAnimation(slide(1, 0));
        setOutAnimation(slide(0, -1));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
