package com.lc.ss.util;

public class AMapUtil {

    /**
     * True for null, "" and blank text.
     */
    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
