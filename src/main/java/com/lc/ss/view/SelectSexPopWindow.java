/*
 * Reuses the photo menu popup with the sex layout and its two button ids; cancel still comes from
 * that layout's btn_cancel.
 */
package com.lc.ss.view;

import android.app.Activity;
import android.view.View;

import com.lc.ss.R;

/**
 * Bottom menu "男 / 女 / 取消".
 */
public class SelectSexPopWindow extends SelectPicPopWindow {

    public SelectSexPopWindow(Activity context, View.OnClickListener sexOnClick) {
        super(context, sexOnClick, R.layout.pop_select_sex, R.id.btn_man, R.id.btn_woman);
    }
}
