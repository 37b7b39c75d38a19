/*
 * Plain record of seven String fields, credit included, with no logic.
 */
package com.lc.ss.model;

public class CreditList {
    public String id;
    public String time;
    public String pid;
    public String type;
    public String gname;
    public String state;
    public String credit;
}
