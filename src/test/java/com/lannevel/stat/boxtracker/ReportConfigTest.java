package com.lannevel.stat.boxtracker;

import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.data.events.EventQueue;
import com.lannevel.stat.boxtracker.report.ReportCallback;
import com.lannevel.stat.boxtracker.report.ReportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportConfigTest {

    @Test
    public void eventsAreQueuedUntilTheBatchIsFullThenReportedAndCleared() throws Exception {
        final AtomicReference<JSONObject> reported = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        ReportConfig.init(RuntimeEnvironment.getApplication(), new ReportCallback() {
            @Override
            public void onReport(JSONObject eventsJson) {
                reported.set(eventsJson);
                latch.countDown();
            }
        });
        ReportConfig.setBatchCount(2);

        ReportConfig.reportEvent("u_click_a", Collections.singletonMap("k", "v"));
        ReportConfig.reportPageEvent("home", null);
        assertEquals(2, EventQueue.size());
        ReportConfig.reportEvent("u_click_b", null);

        assertTrue(latch.await(5, TimeUnit.SECONDS));
        JSONObject json = reported.get();
        assertEquals(ReportConfig.getSessionId(), json.getString("session_id"));
        assertEquals(2, json.getJSONArray("events").size());
        assertEquals("u_click_a", json.getJSONArray("events").getJSONObject(0).getString("event_id"));
        assertEquals("v", json.getJSONArray("events").getJSONObject(0).getJSONObject("attributes").getString("k"));
        assertEquals("home", json.getJSONArray("events").getJSONObject(1).getString("page"));
        long end = System.currentTimeMillis() + 5000;
        while (EventQueue.size() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, EventQueue.size());
    }
}
