/*
 * Record of three Strings (id, period, state) with an isCheck flag defaulting to false.
 */
package com.lc.ss.model;

public class SeckillType {
    public String id;
    public String period;
    public String state;
    public boolean isCheck;
}
