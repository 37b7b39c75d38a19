/*
 * Wraps one list of Strings, photo_list, that starts as an empty ArrayList rather than null.
 */
package com.lc.ss.model;

import java.util.ArrayList;
import java.util.List;

public class DataMode {
    public List<String> photo_list = new ArrayList<>();
}
