package com.lc.ss.model;

import java.util.ArrayList;
import java.util.List;

/**
 * list starts empty; appraise, praise and position are ints defaulting to zero.
 */
public class Post {
    public String id;
    public String gid;
    public String state;
    public String gname;
    public int appraise;
    public String time;
    public String avatar;
    public String uid;
    public String username;
    public String content;
    public List<Icon> list = new ArrayList<>();
    public int praise;
    public int position;
}
