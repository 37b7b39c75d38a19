/*
 * Plain record of six String fields, price included, with no parsing.
 */
package com.lc.ss.model;

public class ChongZhiList {
    public String id;
    public String paytype;
    public String time;
    public String ordersn;
    public String message;
    public String price;
}
