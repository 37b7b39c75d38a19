/*
 * Record mixing int counters (percent, seckill_num, seckill_sell, status), which default to zero,
 * with String prices and text.
 */
package com.lc.ss.model;

public class SeckillGood {
    public String seckill_price;
    public int percent;
    public int seckill_num;
    public int seckill_sell;
    public String yprice;
    public String picurl;
    public String title;
    public int status;
    public String discount;  // 折扣
    public String goods_id;
}
