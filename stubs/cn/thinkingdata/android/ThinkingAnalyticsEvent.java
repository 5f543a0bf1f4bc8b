/*
 * Stand-in for the ThinkingData analytics SDK's special events: a name, properties, the record type
 * and the one field that marks the event.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public abstract class ThinkingAnalyticsEvent {
    final String eventName;
    final JSONObject properties;

    ThinkingAnalyticsEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    abstract String type();

    abstract String markName();

    /**
     * The mark's value; the SDK's distinct id stands in when the event gives none.
     */
    abstract String markValue(String distinctId);
}
