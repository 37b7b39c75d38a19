/*
 * A plain holder for one banner's fields as received; some getters expose fields under other
 * names.
 */
package com.lc.ss.model;

/**
 * A banner: picurl is the image, jump the status ("1" web page by id, "2" goods), url the link.
 */
public class BannerItem {
    public String id;
    public String picurl;
    public String title;
    public String content;
    public String url;
    public String jump;
    public String goods_id;

    /**
     * The argument order differs from the field order: picurl comes fourth, after content.
     */
    public BannerItem(String id, String title, String content, String picurl, String goods_id, String jump, String url) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.picurl = picurl;
        this.goods_id = goods_id;
        this.jump = jump;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return picurl;
    }

    public String getGoodsId() {
        return goods_id;
    }

    /**
     * Status is the jump field and web is the url field; content has no getter.
     */
    public String getStatus() {
        return jump;
    }

    public String getWeb() {
        return url;
    }
}
