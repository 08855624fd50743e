/* Stand-in for the TalkingData analytics SDK (not served by any registry): events are kept in memory
 * (newest last, at most 200) instead of being sent; a run can read them. */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {
    private static final int MAX_EVENTS = 200;

    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> params;

        Event(String id, String label, Map<String, Object> params) {
            this.id = id;
            this.label = label;
            this.params = params;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(new Event(eventId, label, params == null ? null : new HashMap<>(params)));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
