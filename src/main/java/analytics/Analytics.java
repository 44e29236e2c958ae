/*
 * Keeps one shared logger that getInstance creates lazily under the class lock. It forwards event
 * ids, labels or parameter maps to MobclickAgent together with the context field, so that field
 * has to be set before events are logged.
 */
package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * The app's event log over UMeng. App sets context once the user agreed to the statement.
 */
public class Analytics {
    public static Analytics instance;

    public Context context;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public void logEventWithParams(String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, eventId, params);
    }
}
