package com.fenrilio.helper.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenrilio.helper.app.AppApplication;

public class UtilToast {

    /** Shows a short toast; null or "" shows nothing. */
    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
        }
    }
}
