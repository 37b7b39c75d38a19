/*
 * Same field set as GoodList: nine String fields and an int pos defaulting to zero, with no
 * behaviour.
 */
package com.lc.ss.model;

public class SearchGood {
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
