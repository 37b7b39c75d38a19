/*
 * Mutable record of nine String fields plus an int pos defaulting to zero; prices and hits remain
 * text.
 */
package com.lc.ss.model;

public class GoodList {
    public String id;
    public String title;
    public String price;
    public String picurl;
    public String flag;
    public String attrprice;
    public String stockid;
    public String hits;
    public String yprice;
    public int pos;
}
