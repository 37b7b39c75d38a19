/*
 * Pairs a title with an isCheck flag that defaults to false.
 */
package com.lc.ss.model;

public class TaoCanTop {
    public String title;
    public boolean isCheck;
}
