/*
 * Plain holder of three public String fields with no methods.
 */
package com.lc.ss.model;

public class Advertisement {
    public String id;
    public String title;
    public String content;
}
