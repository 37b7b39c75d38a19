/*
 * Mutable record: pinTitle is initialised to an empty string, while stockarr and id default to
 * null.
 */
package com.lc.ss.model;

public class AttrChange {
    public String id;
    public int num;
    public double price;
    public String pinTitle = "";
    public String stockarr;

}
