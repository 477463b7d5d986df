package com.ixtavia.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public final class HelperDatabase {

    private Context context;
    private static String databasePath;
    private boolean ready;

    /**
     * HelperDatabase
     * 
     * @param context
     */
    public HelperDatabase(final Context context) {
        this.context = context;
        databasePath = resolveDatabasePath();
    }

    /**
     * Get the database file path in the external storage, copying the
     * bundled database there if it doesn't exist yet
     * 
     * @return database file path
     */
    private String resolveDatabasePath() {
        String folderPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/examplevendor/databases")
                .toString();
        String path = new StringBuilder(String.valueOf(folderPath)).append(File.separator).append("Helper.db").toString();
        boolean spaceAvailable = false;
        File dbFile = new File(path);
        if (!dbFile.exists()) {
            DatabaseCopier copier = new DatabaseCopier(context);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                StatFs stat = new StatFs(filePath);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                spaceAvailable = ((availableBlocks * blockSize) / 1024) > 5120;
            }

            if (spaceAvailable) {
                // create if the folder doesn't exist
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                try {
                    copier.copyDatabase(path);
                    ready = true;
                } catch (Exception e) {
                    dbFile.delete();
                    Log.e("PopularHelper", "create database error.");
                }
            }
        } else {
            ready = true;
        }
        return path;
    }

    /**
     * Query a table
     * 
     * @param table name
     * @return cursor
     */
    public final Cursor queryAll(String table) {
        SQLiteDatabase db = getDatabase(1);
        Cursor cursor = null;
        if (db != null && db.isOpen()) {
            cursor = db.query(table, null, null, null, null, null, null);
        }
        return cursor;
    }

    /**
     * Query a table with where
     * 
     * @param table name
     * @param where statement
     * @param selection arguments
     * @param order
     * @return cursor
     */
    public final Cursor queryWhere(String table, String where, String[] whereArgs, String orderBy) {
        SQLiteDatabase db = getDatabase(1);
        Cursor cursor = null;
        if (db != null && db.isOpen()) {
            cursor = db.query(table, null, where, whereArgs, null, null, orderBy);
        }
        return cursor;
    }

    /**
     * Get a database instance
     * 
     * @param state of database
     * @return Database
     */
    public final synchronized SQLiteDatabase getDatabase(int state) {
        return DatabaseManager.open(databasePath, state);
    }

    /**
     * Delete data from database
     * 
     * @param table name
     * @param where statement
     * @param selection arguments
     */
    public final void delete(String table, String where, String[] whereArgs) {
        SQLiteDatabase db = getDatabase(0);
        if (db != null && db.isOpen()) {
            db.delete(table, where, whereArgs);
        }
    }

    /**
     * Update data in database
     * 
     * @param table name
     * @param where statement
     * @param selection arguments
     * @param content values
     */
    public final void update(String table, String where, String[] whereArgs, ContentValues cv) {
        SQLiteDatabase db = getDatabase(0);
        if (db != null && db.isOpen() && cv != null) {
            db.update(table, cv, where, whereArgs);
        }
    }

    public final boolean isReady() {
        return ready;
    }
}
