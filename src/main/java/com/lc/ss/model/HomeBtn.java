/*
 * Plain record of four String fields: type, id, picurl and title.
 */
package com.lc.ss.model;

public class HomeBtn {
    public String type;
    public String id;
    public String picurl;
    public String title;
}
