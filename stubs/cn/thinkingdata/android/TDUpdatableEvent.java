/*
 * Stand-in for the ThinkingData analytics SDK's updatable event: later records with the same event
 * id update it.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDUpdatableEvent extends ThinkingAnalyticsEvent {
    private final String eventId;

    public TDUpdatableEvent(String eventName, JSONObject properties, String eventId) {
        super(eventName, properties);
        this.eventId = eventId;
    }

    @Override
    String type() {
        return "track_update";
    }

    @Override
    String markName() {
        return "#event_id";
    }

    @Override
    String markValue(String distinctId) {
        return eventId;
    }
}
