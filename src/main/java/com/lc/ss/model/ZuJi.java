/*
 * Holds a single String word and no other state.
 */
package com.lc.ss.model;

public class ZuJi {
    public String word;
}
