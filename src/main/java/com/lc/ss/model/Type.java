/*
 * Record of three Strings (id, title, topTitle) and an isCheck flag defaulting to false.
 */
package com.lc.ss.model;

public class Type {
    public String id;
    public String title;
    public String topTitle;
    public boolean isCheck;
}
