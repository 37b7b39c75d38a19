/*
 * Ties a database subclass's tables to one SQLiteOpenHelper. The constructor reads the name and
 * version from @SQLiteInit, builds the helper and gives it to each table from createSQLiteTables.
 * The database opens on a table's first read or write. A higher version drops every listed table
 * and recreates it, so stored rows are lost.
 */
package com.fenrilio.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrilio.helper.app.AppApplication;

/** Opens the database named by @SQLiteInit and creates the tables of createSQLiteTables(). */
public abstract class SQLite {

    public SQLite() {
        // The subclass must carry @SQLiteInit; otherwise init is null.
        SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
        // Called from the constructor, so the subclass's own field initialisers have not run yet.
        final SQLiteTable[] tables = createSQLiteTables();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(AppApplication.INSTANCE, init.name(), null, init.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (SQLiteTable table : tables) {
                    table.create(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (SQLiteTable table : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + table.name);
                }
                // Recreation reuses the same CREATE statements as a fresh database.
                onCreate(db);
            }
        };
        for (SQLiteTable table : tables) {
            table.helper = helper;
        }
    }

    protected abstract SQLiteTable[] createSQLiteTables();
}
