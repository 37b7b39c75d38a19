package com.fenrilio.helper.entity;

/** Row type of a SQLiteTable; the public fields of a subclass are the columns. */
public class AppEntity {
}
