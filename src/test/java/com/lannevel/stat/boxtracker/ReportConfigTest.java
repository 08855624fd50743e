package com.lannevel.stat.boxtracker;

import com.lannevel.stat.boxtracker.data.events.EventQueue;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.melneza.livemall.track.EventTracker;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's event tracking (set up by the Application): events wait until a batch is full, then go to the log server. */
@RunWith(RobolectricTestRunner.class)
public class ReportConfigTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void eventsAreQueuedUntilTheBatchIsFullThenReportedAndCleared() {
        EventQueue.init();
        for (int i = 0; i < ReportConfig.getBatchCount() - 1; i++) {
            EventTracker.logEvent("u_click_" + i, new HashMap<>(Collections.singletonMap("k", "v" + i)));
        }
        EventTracker.logPageEvent("home", null);
        assertEquals(ReportConfig.getBatchCount(), EventQueue.size());
        assertNull(rule.backend.lastRequest("report.gif"));

        EventTracker.logEvent("u_click_last", null);

        BackendRule.await(() -> rule.backend.lastRequest("report.gif") != null && EventQueue.size() == 1);
        BackendStub.Request report = rule.backend.lastRequest("report.gif");
        assertEquals("POST", report.method);
        assertTrue(report.url, report.url.startsWith("http://log.mediahub.example/easyshopping/report.gif"));
        assertTrue(report.body, report.body.contains("\"session_id\":\"" + ReportConfig.getSessionId() + "\""));
        assertTrue(report.body, report.body.contains("\"event_id\":\"u_click_0\""));
        assertTrue(report.body, report.body.contains("\"page\":\"home\""));
        assertFalse(report.body, report.body.contains("u_click_last"));
    }
}
