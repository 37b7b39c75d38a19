/*
 * Response wrapper with state and message Strings and a nested Data payload. data, tlist and list
 * all start as new objects, so reading them never meets null unless a caller reassigns them. Money
 * fields in Data are doubles, while the Good entries in list keep their prices as Strings.
 */
package com.lc.ss.model;

import java.util.ArrayList;
import java.util.List;

public class Info {
    public String state;
    public String message;
    public Data data = new Data();

    public static class Data {
        public double toprice;
        public String hasaddr;
        public String hasticket;
        public String uid;
        public String countyid;
        public String cityid;
        public String provinceid;
        public String address;
        public String mobile;
        public String username;
        public double freigt;
        public double fmoney;
        public double rmoney;
        public List<Ticket> tlist = new ArrayList<>();
        public List<Good> list = new ArrayList<>();
    }

    /**
     * Non-static inner class: each instance needs an enclosing Info, and it is separate from the
     * top-level Ticket model, which has eight fields.
     */
    public class Ticket {
        public String id;
        public String fmoney;
        public String rmoney;
    }
}
