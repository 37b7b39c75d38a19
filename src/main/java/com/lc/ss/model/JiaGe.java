/*
 * Record with an isCheck flag defaulting to false and four Strings; start_money and end_money stay
 * text.
 */
package com.lc.ss.model;

public class JiaGe {
    public String id;
    public boolean isCheck;
    public String title;
    public String start_money;
    public String end_money;
}
