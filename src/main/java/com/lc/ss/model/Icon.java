/*
 * Holds one img String and implements Serializable so instances can pass through Java
 * serialisation.
 */
package com.lc.ss.model;

import java.io.Serializable;

public class Icon implements Serializable {
    public String img;
}
