/*
 * Pairs a name with an id, both Strings, with no logic.
 */
package com.lc.ss.model;

public class HotSearch {
    public String name; // 关键词
    public String id;
}
