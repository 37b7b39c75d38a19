/*
 * Serializable record holding latitude and longitude as doubles, which default to 0.0, plus five
 * String address parts.
 */
package com.lc.ss.model;

import java.io.Serializable;

public class LocationData implements Serializable{

    public double locationLat;
    public double locationLon;
    public String locationProvince;
    public String locationCity;
    public String locationDis;
    public String locationArea;
    public String locationAddress;
}
