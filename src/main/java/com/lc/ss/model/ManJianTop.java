/*
 * Pairs a title with an isCheck flag that defaults to false.
 */
package com.lc.ss.model;

public class ManJianTop {
    public String title;
    public boolean isCheck;
}
