/*
 * Plain record of five String fields, price and hits included, with no behaviour.
 */
package com.lc.ss.model;

public class NewGood {
    public String id;
    public String picurl;
    public String title;
    public String price;
    public String hits;
}
