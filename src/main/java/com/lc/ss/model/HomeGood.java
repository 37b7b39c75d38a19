/*
 * Mutable record of nine String fields; price, weight, hits and stock data are kept as text, not
 * numbers.
 */
package com.lc.ss.model;

public class HomeGood {
    public String id;
    public String picurl;
    public String title;
    public String weight;
    public String price;
    public String stockid;
    public String stockarr;
    public String hits;
    public String arrPrice;
}
