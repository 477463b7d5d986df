/*
 * Holds one process-wide SQLiteDatabase opened read-write, which every caller reuses until close
 * releases it.
 */
package com.ixtavia.helper.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * Database Manager
 * 
 */
public final class DatabaseManager {

    private static SQLiteDatabase database = null;
    private static int version = 1;

    private DatabaseManager() {

    }

    /**
     * Get the database
     * 
     * @param path
     * @param state
     * @return database
     */
    public static SQLiteDatabase open(String path, int state) {
        DatabaseManager.version = state;
        // The path only matters when no open handle exists; an already open database is returned
        // whatever path is passed.
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public static void close() {
        if (database != null) {
            database.close();
            // Clearing the field makes the next open call reopen the file from disk.
            database = null;
        }
    }
}
