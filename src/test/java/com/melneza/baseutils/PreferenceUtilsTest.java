package com.melneza.baseutils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void valuesWrittenAreReadBackThroughTheMultiprocessStore() {
        PreferenceUtils.putString("file_user_data", "nick", "Ann");
        PreferenceUtils.putInt("file_user_data", "level", 3);
        PreferenceUtils.remove("file_user_data", "missing");

        assertEquals("Ann", PreferenceUtils.getString("file_user_data", "nick", ""));
        assertEquals(3, PreferenceUtils.getInt("file_user_data", "level", 0));
        assertEquals("Ann", MultiprocessSharedPreferences.getSharedPreferences(RuntimeEnvironment.getApplication(),
                "file_user_data", Context.MODE_PRIVATE).getString("nick", ""));
        assertEquals("def", PreferenceUtils.getString("other_file", "nick", "def"));
    }
}
