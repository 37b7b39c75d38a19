/*
 * Pairs title and type_id Strings with an isCheck flag that defaults to false.
 */
package com.lc.ss.model;

public class FenLeiLeft {
    public String title;
    public String type_id;
    public boolean isCheck;
}
