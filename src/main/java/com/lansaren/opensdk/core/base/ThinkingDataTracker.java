/*
 * Gives an EventTracker that holds no state and forwards every call straight to the shared
 * TAEventTracker instance. Any number of these can exist and all feed the same SDK object; calls
 * made before TAEventTracker.init are dropped by the null checks there, not here.
 */
package com.lansaren.opensdk.core.base;

import com.lansaren.opensdk.common.event.EventTracker;

import org.json.JSONObject;

public class ThinkingDataTracker implements EventTracker {

    @Override
    public void track(String eventName) {
        // Fetches the singleton on each call; getInstance only returns a field, so there is
        // nothing to cache.
        TAEventTracker.getInstance().track(eventName);
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        TAEventTracker.getInstance().track(eventName, properties);
    }

    @Override
    public void timeEvent(String eventName) {
        TAEventTracker.getInstance().timeEvent(eventName);
    }

    @Override
    public void login(String accountId) {
        TAEventTracker.getInstance().login(accountId);
    }

    @Override
    public void logout() {
        TAEventTracker.getInstance().logout();
    }

    @Override
    public void identify(String distinctId) {
        TAEventTracker.getInstance().identify(distinctId);
    }

    @Override
    public void user_set(JSONObject properties) {
        TAEventTracker.getInstance().user_set(properties);
    }

    @Override
    public void user_setOnce(JSONObject properties) {
        TAEventTracker.getInstance().user_setOnce(properties);
    }

    @Override
    public void user_add(JSONObject properties) {
        TAEventTracker.getInstance().user_add(properties);
    }

    @Override
    public void user_append(JSONObject properties) {
        TAEventTracker.getInstance().user_append(properties);
    }

    @Override
    public void user_add(String key, Number value) {
        TAEventTracker.getInstance().user_add(key, value);
    }

    @Override
    public void user_delete() {
        TAEventTracker.getInstance().user_delete();
    }

    @Override
    public void user_unset(String... properties) {
        // The array is handed on as it is, not spread into separate arguments.
        TAEventTracker.getInstance().user_unset(properties);
    }

    @Override
    public void setSuperProperties(JSONObject properties) {
        TAEventTracker.getInstance().setSuperProperties(properties);
    }

    public void trackAppInstall() {
        // Does nothing until TAEventTracker has been initialised.
        TAEventTracker.getInstance().trackAppInstall();
    }

    @Override
    public void trackFirst(String eventName, JSONObject properties) {
        // First-only and updatable events take the same forwarding path as plain events and gain
        // nothing extra here.
        TAEventTracker.getInstance().trackFirst(eventName, properties);
    }

    @Override
    public void trackUpdate(String eventName, JSONObject properties, String eventId) {
        TAEventTracker.getInstance().trackUpdate(eventName, properties, eventId);
    }

}
