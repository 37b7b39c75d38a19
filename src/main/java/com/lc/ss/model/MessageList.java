/*
 * Plain record of five String fields with no methods.
 */
package com.lc.ss.model;

public class MessageList {
    public String id;
    public String uid;
    public String type;
    public String time;
    public String content;
}
