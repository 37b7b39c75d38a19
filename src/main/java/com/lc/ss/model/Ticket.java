/*
 * Top-level record of eight String fields, distinct from the inner Info.Ticket, which holds only
 * three.
 */
package com.lc.ss.model;

public class Ticket {
    public String id;
    public String condition;
    public String fmoney;
    public String rmoney;
    public String state;
    public String ttime;
    public String ftime;
    public String title;
}
