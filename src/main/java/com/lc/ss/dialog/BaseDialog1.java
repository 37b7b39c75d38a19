/*
 * Same as BaseDialog except for the theme, R.style.BaseDialog1: setContentView inflates the
 * layout, then the scaling helper walks the window's decor view.
 */
package com.lc.ss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog1 extends Dialog {
    public BaseDialog1(Context context) {
        super(context, R.style.BaseDialog1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
    }
}
