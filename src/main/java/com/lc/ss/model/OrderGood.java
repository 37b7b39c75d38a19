/*
 * Record of nine String fields; num and price are text and must be parsed to compute totals.
 */
package com.lc.ss.model;

public class OrderGood {
    public String id;
    public String title;
    public String picurl;
    public String attr;
    public String num;
    public String price;
    public String gid;
    public String ordersn;
    public String oid;
}
