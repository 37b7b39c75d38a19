/*
 * Mutable record of thirteen String fields; numeric-looking values such as price, num, fprice and
 * rprice are held as text and need parsing before any arithmetic.
 */
package com.lc.ss.model;

public class Good {
    public String id;
    public String picurl;
    public String title;
    public String attr;
    public String price;
    public String num;
    public String gid;
    public String stockid;
    public String fprice;
    public String isseckill;
    public String seckillgood_id;
    public String rprice;
    public String rid;
}
