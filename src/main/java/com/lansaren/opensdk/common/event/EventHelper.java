/*
 * Sends analytics events to every registered EventTracker after converting the parameters to a
 * JSONObject. The trackers live in a CopyOnWriteArrayList, so a tracker can register while events
 * are being sent; the send loop keeps iterating its own snapshot.
 */
package com.lansaren.opensdk.common.event;

import com.lansaren.opensdk.common.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Hands each event to every registered EventTracker.
 */
public class EventHelper {
    private static final String TAG = "EventHelper";
    private static final EventHelper instance = new EventHelper();

    private final List<EventTracker> mTrackers = new CopyOnWriteArrayList<>();

    private EventHelper() {
    }

    public static EventHelper getInstance() {
        return instance;
    }

    /**
     * A tracker already registered is not added twice.
     */
    public void addEventTracker(EventTracker tracker) {
        // contains relies on the tracker's equals, so with the default equals only the very same
        // object is skipped.
        if (!mTrackers.contains(tracker)) {
            mTrackers.add(tracker);
        }
    }

    /**
     * The text must be a JSON object of properties; any other text is logged and nothing is
     * tracked.
     */
    public void logEventWithJsonParams(String event, String jsonParams) {
        try {
            track(event, new JSONObject(jsonParams));
        } catch (Exception e) {
            Logger.error(TAG, "logEventWithJsonParams " + event + " invalid params: " + jsonParams, e);
        }
    }

    public void logEventWithParamsMap(String event, Map<String, ?> params) {
        track(event, new JSONObject(params));
    }

    private void track(String event, JSONObject properties) {
        // Logged before the loop, so an event still appears in the debug log when no tracker is
        // registered.
        Logger.debug(TAG, "logEvent " + event + " " + properties);
        for (EventTracker tracker : mTrackers) {
            tracker.track(event, properties);
        }
    }
}
