/*
 * The interface each analytics backend implements. EventHelper calls only track with properties.
 * The other methods cover timed, first and updated events, login and logout, identity,
 * user-profile changes and super properties.
 */
package com.lansaren.opensdk.common.event;

import org.json.JSONObject;

/**
 * An analytics service that events and user properties are reported to.
 */
public interface EventTracker {
    void track(String eventName);

    void track(String eventName, JSONObject properties);

    void timeEvent(String eventName);

    void trackFirst(String eventName, JSONObject properties);

    void trackUpdate(String eventName, JSONObject properties, String eventId);

    void login(String accountId);

    void logout();

    void identify(String distinctId);

    void user_set(JSONObject properties);

    void user_setOnce(JSONObject properties);

    void user_add(JSONObject properties);

    void user_append(JSONObject properties);

    void user_add(String key, Number value);

    void user_delete();

    void user_unset(String... properties);

    void setSuperProperties(JSONObject properties);
}
