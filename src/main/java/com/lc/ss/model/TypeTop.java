/*
 * Holds id and title with a list of Type entries that starts empty, not null.
 */
package com.lc.ss.model;

import java.util.ArrayList;
import java.util.List;

public class TypeTop {
    public String id;
    public String title;
    public List<Type> list=new ArrayList<>();
}
