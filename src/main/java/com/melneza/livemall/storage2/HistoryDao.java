package com.melneza.livemall.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：每张表存一列名字，最新的在前。表名由调用方给出（如 search_history_goods、historys），
 * 只允许字母、数字和下划线；表在第一次用到时建立。
 */
public class HistoryDao {

    private static final String DB_NAME = "search_history.db";

    private final HistoryDbHelper dbHelper;

    public HistoryDao(Context context) {
        dbHelper = new HistoryDbHelper(context.getApplicationContext());
    }

    public synchronized List<String> getNames(String table) {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = open(table);
        Cursor cursor = db.query(table, new String[]{"name"}, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public synchronized boolean containsName(String table, String name) {
        Cursor cursor = open(table).query(table, new String[]{"_id"}, "name = ?", new String[]{name}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void addName(String table, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        open(table).insert(table, null, values);
    }

    public synchronized void deleteName(String table, String name) {
        open(table).delete(table, "name = ?", new String[]{name});
    }

    public synchronized void clearTable(String table) {
        open(table).delete(table, null, null);
    }

    private SQLiteDatabase open(String table) {
        if (table == null || !table.matches("[A-Za-z0-9_]+")) {
            throw new IllegalArgumentException("bad table name: " + table);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        return db;
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {

        HistoryDbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
