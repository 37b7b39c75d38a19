/*
 * Holds a single String img field and nothing else.
 */
package com.lc.ss.model;

public class GoodBanner {
    public String img;
}
