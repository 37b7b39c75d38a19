/*
 * Mutable record for one item, pairing String identifiers with numeric price, freight, overcharge,
 * num and count fields.
 */
package com.lc.ss.model;

public class Car {
    public String id;
    public String gid;
    public String typename;
    public String weight;
    public double freight;
    public String sid;
    public String picurl;
    public String title;
    public double price;
    public int num;
    public boolean isCheck;
    public int position;
    public int count;
    public double overcharge;
    /**
     * isseckill is an int here, while CollectList and Good keep the same-named field as a String.
     */
    public int isseckill;
    public String seckillgood_id;
}
