/*
 * Record where credit is an int and the other six fields, hits included, are Strings.
 */
package com.lc.ss.model;

public class CreditGood {
    public String id;
    public String title;
    public String hits;
    public int credit;
    public String picurl;
    public String time;
    public String state;
}
