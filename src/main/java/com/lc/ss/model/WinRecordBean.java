/*
 * A read-only holder for one win record, filled by the constructor.
 */
package com.lc.ss.model;

/**
 * One lottery win: who (phone), what (title) and when.
 */
public class WinRecordBean {
    private String id;
    private String userphone;
    private String title;
    private String create_time;

    /**
     * The fields are never changed after this; the id is stored but has no getter.
     */
    public WinRecordBean(String id, String userphone, String title, String create_time) {
        this.id = id;
        this.userphone = userphone;
        this.title = title;
        this.create_time = create_time;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }
}
