/*
 * Keeps one SQLiteOpenHelper for the process and exposes raw SQL helpers over its writable
 * database. onCreate and onUpgrade do nothing, so every table exists only because a caller issued
 * its own CREATE statement through execSql. Query helpers turn cursors into plain lists and always
 * close them.
 */
package com.brilalor.todo.core.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilalor.todo.main.YushuApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手写SQLite表的数据库（配置表等），表由各个 MindBaseStorage 自己创建
 */
public class StorageDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "todo-app-storage.db";
    /**
     * Raising this would call onUpgrade, which does nothing, so schema changes have to come from
     * callers' own SQL.
     */
    private static final int DB_VERSION = 1;

    private static StorageDBHelper sharedInstance = null;

    /**
     * Synchronized lazy creation, so every caller shares one helper and its one connection.
     */
    public static synchronized StorageDBHelper get() {
        if (sharedInstance == null) {
            sharedInstance = new StorageDBHelper(YushuApplication.getSharedContext());
        }
        return sharedInstance;
    }

    private StorageDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSql(String sql) {
        // Takes no bind arguments, so the statement must be complete. SQL errors propagate to the
        // caller, and nothing is returned.
        getWritableDatabase().execSQL(sql);
    }

    /**
     * 每一行为 列名->值 的map，NULL 值为 null
     */
    public List<Map<String, String>> execAllQuery(String query) {
        List<Map<String, String>> result = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives text for any column type, so an INTEGER 5 becomes "5".
                    // Duplicate column names overwrite each other, so SELECT a.id, b.id yields one
                    // "id" key holding b's value.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(row);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return result;
    }

    /**
     * 返回第一列的值；UPDATE/DELETE 也走这里，游标被遍历时语句才执行
     */
    public List<String> execQuery(String query) {
        List<String> result = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                // Only column 0 is read; any further columns are ignored.
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public long insertWithOnConflict(String table, ContentValues values) {
        // On a constraint conflict the existing row is kept and -1 is returned, the same value an
        // error gives.
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long replace(String table, ContentValues values) {
        // A conflicting row is deleted and the new one inserted. The result is the new row id, or
        // -1 on error.
        return getWritableDatabase().replace(table, null, values);
    }
}
