/*
 * Row type for HistoryTable, carrying one public string field, name.
 */
package com.lc.ss.db;

import com.fenrilio.helper.entity.AppEntity;

public class History extends AppEntity {
    public String name;
}
