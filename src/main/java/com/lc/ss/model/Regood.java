/*
 * Plain record of six String fields, including price and yprice, with no logic.
 */
package com.lc.ss.model;

public class Regood {
    public String id;
    public String picurl;
    public String title;
    public String price;
    public String hits;
    public String yprice;
}
