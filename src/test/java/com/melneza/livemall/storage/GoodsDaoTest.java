package com.melneza.livemall.storage;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsDaoTest {

    @Test
    public void givesBackTheLastCountSavedForEachMember() {
        GoodsDao dao = GoodsDao.getInstance(RuntimeEnvironment.getApplication());
        dao.open("order_cache_1");
        dao.saveCount("member_a", 1);
        dao.saveCount("member_b", 4);
        dao.saveCount("member_a", 3);
        dao.saveCount("member_a", 2);

        HashMap<String, Integer> counts = dao.getAllCounts();

        assertEquals(2, counts.size());
        assertEquals(Integer.valueOf(2), counts.get("member_a"));
        assertEquals(Integer.valueOf(4), counts.get("member_b"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("order_cache_1").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(2, DatabaseUtils.queryNumEntries(db, "BOOK"));
        } finally {
            db.close();
        }
    }
}
