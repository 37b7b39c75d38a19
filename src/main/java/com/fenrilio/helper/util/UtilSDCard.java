package com.fenrilio.helper.util;

import android.os.Environment;

import java.io.File;

public class UtilSDCard {

    /** External storage root, ending with a separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
