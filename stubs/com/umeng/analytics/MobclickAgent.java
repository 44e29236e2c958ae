package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for UMeng's event API: each event is recorded in {@link #events} (id and its values) and
 * logged when UMConfigure's logging is on.
 */
public final class MobclickAgent {
    /** One recorded event: its id and its values (a single value is kept under the id itself). */
    public static final class Event {
        public final String id;
        public final Map<String, Object> values;

        Event(String id, Map<String, Object> values) {
            this.id = id;
            this.values = values;
        }

        @Override
        public String toString() {
            return id + values;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() {
    }

    /**
     * The context is not used, and events stay in memory instead of being sent to UMeng.
     */
    public static void onEvent(Context context, String eventId) {
        record(eventId, new HashMap<>());
    }

    public static void onEvent(Context context, String eventId, String value) {
        Map<String, Object> values = new HashMap<>();
        values.put(eventId, value);
        record(eventId, values);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        record(eventId, values == null ? new HashMap<>() : new HashMap<>(values));
    }

    private static void record(String eventId, Map<String, Object> values) {
        Event event = new Event(eventId, values);
        events.add(event);
        if (UMConfigure.logEnabled) Log.i("MobclickAgent", event.toString());
    }
}
