/*
 * Table history storing History rows, with name given as its delete_field.
 */
package com.lc.ss.db;

import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.SQLiteTableInit;

@SQLiteTableInit(name = "history", delete_field = "name")
public class HistoryTable extends SQLiteTable<History> {
}
