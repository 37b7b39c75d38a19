/*
 * Plain record of six String fields with no methods.
 */
package com.lc.ss.model;

public class YuEList {
    public String id;
    public String status;
    public String price;
    public String time;
    public String message;
    public String result;
}
