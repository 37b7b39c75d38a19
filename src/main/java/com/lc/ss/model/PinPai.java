/*
 * Holds id and title Strings with an isCheck flag defaulting to false.
 */
package com.lc.ss.model;

public class PinPai {
    public String id;
    public String title;
    public boolean isCheck;
}
