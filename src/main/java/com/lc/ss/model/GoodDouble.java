/*
 * Groups two HomeGood references, goodOne and goodTwo, either of which may stay null.
 */
package com.lc.ss.model;

public class GoodDouble {
    public HomeGood goodOne;
    public HomeGood goodTwo;
}
