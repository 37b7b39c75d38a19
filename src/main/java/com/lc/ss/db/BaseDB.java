/*
 * Declares database rrd.db, version 2, on the helper SQLite base and registers its single table,
 * the shared static HistoryTable.
 */
package com.lc.ss.db;

import com.fenrilio.helper.db.SQLite;
import com.fenrilio.helper.db.SQLiteInit;
import com.fenrilio.helper.db.SQLiteTable;

@SQLiteInit(name = "rrd.db", version = 2)
public class BaseDB extends SQLite {

    public static HistoryTable HistoryTable = new HistoryTable();

    @Override
    protected SQLiteTable[] createSQLiteTables() {
        return new SQLiteTable[]{HistoryTable};
    }
}
