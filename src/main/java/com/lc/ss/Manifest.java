/*
 * Holds the custom permission string used for JPush message broadcasts.
 */
package com.lc.ss;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lc.hongtao.permission.JPUSH_MESSAGE";
    }
}
