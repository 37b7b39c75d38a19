/*
 * Record of four String fields (title, leftName, picurl, type_id) with no behaviour.
 */
package com.lc.ss.model;

public class FenLeiRight {
    public String title;
    public String leftName;
    public String picurl;
    public String type_id;
}
