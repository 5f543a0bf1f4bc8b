/*
 * Stand-in for the ThinkingData analytics SDK's first event: tracked once per check id, by default
 * the distinct id.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent extends ThinkingAnalyticsEvent {

    public TDFirstEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    @Override
    String type() {
        return "track";
    }

    @Override
    String markName() {
        return "#first_check_id";
    }

    @Override
    String markValue(String distinctId) {
        return distinctId;
    }
}
