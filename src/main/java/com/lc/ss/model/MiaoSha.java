/*
 * Mutable record of eleven String fields plus an int second that defaults to zero; price, yprice
 * and sell are text.
 */
package com.lc.ss.model;

public class MiaoSha {
    public String seckillgood_id;
    public String goods_id;
    public String goods_title;
    public String picurl;
    public String stockarr;
    public String stock_id;
    public String hourstate;
    public String price;
    public String yprice;
    public String typeid;
    public String sell;
    public int second;
}
