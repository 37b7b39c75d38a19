package com.lc.ss.model;

/**
 * All fields are Strings; jump and goods_id start null like the rest.
 */
public class HomeBanner {
    public String id;
    public String picurl;
    public String title;
    public String content;
    public String url;
    public String jump;
    public String goods_id;
}
