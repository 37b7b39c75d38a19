/*
 * Plain record of six String fields, both prices included, with no behaviour.
 */
package com.lc.ss.model;

public class HotGood {
    public String id;
    public String picurl;
    public String title;
    public String hits;
    public String price;
    public String yprice;
}
