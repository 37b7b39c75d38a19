/*
 * Record with seven String fields, an int pos and an OrderGood list that starts empty rather than
 * null.
 */
package com.lc.ss.model;

import java.util.ArrayList;
import java.util.List;

public class OrderList {
    public String id;
    public String postid;
    public String state;
    public String paytype;
    public String toprice;
    public String tomoney;
    public String ordersn;
    public List<OrderGood> list = new ArrayList<>();
    public int pos;
}
