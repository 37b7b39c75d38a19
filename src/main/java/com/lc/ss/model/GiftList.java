/*
 * Plain record of four String fields with no methods or validation.
 */
package com.lc.ss.model;

public class GiftList {
    public String id;
    public String title;
    public String picurl;
    public String price;
}
