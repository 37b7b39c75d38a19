/*
 * Plain record of six String fields with no methods.
 */
package com.lc.ss.model;

public class TYGood {
    public String title;
    public String price;
    public String picurl;
    public String id;
    public String hits;
    public String yprice;
}
