package com.melneza.livemall.storage;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsDaoTest {

    /** The store is a singleton: each test's store reads that test's Application, not an earlier one's. */
    @Before
    public void forgetStore() throws ReflectiveOperationException {
        Field instance = GoodsDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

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
    }

    @Test
    public void savingACountAgainKeepsOneRowForTheMember() {
        GoodsDao dao = GoodsDao.getInstance(RuntimeEnvironment.getApplication());
        dao.open("order_cache_2");
        dao.saveCount("member_a", 1);
        dao.saveCount("member_a", 3);
        dao.saveCount("member_a", 2);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("order_cache_2").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "BOOK"));
        } finally {
            db.close();
        }
        assertEquals(Integer.valueOf(2), dao.getAllCounts().get("member_a"));
    }
}
