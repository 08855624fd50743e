/*
 * Creates the BOOK table that GoodsDao stores goods counts in, with one database file per name
 * passed in.
 */
package com.melneza.livemall.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class GoodsDbHelper extends SQLiteOpenHelper {

    /**
     * goodsId carries no unique constraint, so one row per goods id depends on GoodsDao updating
     * before it inserts.
     */
    public String createSql = "CREATE TABLE BOOK (" +
            "id integer primary key autoincrement, " +
            "goodsId char(20) NOT NULL," +
            "count integer)";
    private Context context;

    public GoodsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createSql);
    }

    /**
     * Left empty, so raising the version keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
