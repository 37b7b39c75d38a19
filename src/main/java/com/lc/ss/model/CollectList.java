/*
 * Mutable record of String fields plus an int pos; hits and isseckill stay text and need parsing
 * before arithmetic.
 */
package com.lc.ss.model;

public class CollectList {
    public String id;
    public String title;
    public String price;
    public String picurl;
    public String gid;
    public String hits;  // 点击量
    public String isseckill;  // 是否秒杀
    public String seckillgood_id;
    public int pos;
}
