/*
 * Pairs a region_id with a region_name, both Strings, with no behaviour.
 */
package com.lc.ss.model;

public class City {
    public String region_id;
    public String region_name;
}
