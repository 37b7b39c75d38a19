package com.lc.ss.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.lc.ss.R;

/**
 * The loading dialog shown while a request runs.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(new ProgressBar(context));
    }
}
