/*
 * Keeps a count per goods id in SQLite, with one database file per user. open chooses the file by
 * user id, saveCount writes one count, getAllCounts reads every row into a map and clear empties
 * the table. One instance is shared per process, and open must run before the other calls because
 * they use the helper it creates.
 */
package com.melneza.livemall.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 *商品存储
 */
public class GoodsDao  {

    private GoodsDbHelper dbHelper;
    private Context context;
    /**
     * volatile together with the double null check in getInstance lets one thread build the
     * instance while other threads see it fully constructed.
     */
    private static volatile GoodsDao instance;

    private GoodsDao(Context context){
        this.context = context;
    }
    public static GoodsDao getInstance(Context context) {
        if(instance == null) {
            synchronized(GoodsDao.class) {
                if(instance == null) {
                    // Keeps the application context, so the first caller's activity is not held.
                    // Contexts passed on later calls are ignored.
                    instance = new GoodsDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void open(String userId){
        // Each call replaces the helper, so switching user switches to that user's file. With
        // version 1, onCreate runs once for each new file.
        dbHelper = new GoodsDbHelper(context, userId, null, 1);
    }

    public void saveCount(String goodsId,int count){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("goodsId",goodsId);
        values.put("count",count);
        // Tries an update first; when no row has this goodsId, replace adds one, since only the
        // autoincrement id is a key. Example: saving g1 as 3 and then as 5 leaves a single g1 row
        // holding 5.
        if (db.update("BOOK", values, "goodsId = ?", new String[]{goodsId}) == 0) {
            db.replace("BOOK", null,values);
        }
    }

    public HashMap<String,Integer> getAllCounts(){
        HashMap<String,Integer> map1 = new HashMap<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] columns = {"goodsId","count"};
        Cursor c = db.query("BOOK",columns,null,null,null,null,null);
        // On an empty table moveToFirst finds no row and isAfterLast is already true, so an empty
        // map comes back. With duplicate goodsId rows, the last one read wins.
        c.moveToFirst();
        while (!c.isAfterLast()){
            map1.put(c.getString(0),c.getInt(1));
            c.moveToNext();
        }
        c.close();
        return map1;
    }
    public void clear(){
        dbHelper.getWritableDatabase().delete("BOOK",null,null);
    }

}
