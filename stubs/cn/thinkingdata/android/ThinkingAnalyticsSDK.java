/*
 * Stand-in for the ThinkingData analytics SDK (not served): each call builds the record that it
 * stands for (type, event name, properties with the super properties, account and distinct id,
 * time) and writes it to the Android log under the tag "ThinkingAnalytics". Nothing is sent over
 * the network.
 */
package cn.thinkingdata.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public static final String TAG = "ThinkingAnalytics";

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CRASH
    }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static boolean trackLog;

    private final TDConfig config;
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timedEvents = new HashMap<>();
    private String accountId;
    private String distinctId = UUID.randomUUID().toString();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        internalLog("instance for app " + config.appId + " at " + config.serverUrl + ", mode " + config.mode);
        return sdk;
    }

    /**
     * Turns the SDK's own messages on or off; the records are always logged.
     */
    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    private static void internalLog(String message) {
        if (trackLog) {
            Log.d(TAG, message);
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        // Only logs the list here; the ThinkingData SDK then records the chosen app events by
        // itself.
        internalLog("auto track " + eventTypes);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    /**
     * A timed event gets its duration in seconds as "#duration".
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject merged = merge(superProperties, properties);
        Long start = timedEvents.remove(eventName);
        if (start != null) {
            put(merged, "#duration", (System.currentTimeMillis() - start) / 1000.0);
        }
        write("track", eventName, merged);
    }

    public void track(ThinkingAnalyticsEvent event) {
        JSONObject merged = merge(superProperties, event.properties);
        put(merged, event.markName(), event.markValue(distinctId));
        write(event.type(), event.eventName, merged);
    }

    public void timeEvent(String eventName) {
        timedEvents.put(eventName, System.currentTimeMillis());
    }

    public void login(String accountId) {
        this.accountId = accountId;
        internalLog("login " + accountId);
    }

    public void logout() {
        internalLog("logout " + accountId);
        this.accountId = null;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void user_set(JSONObject properties) {
        write("user_set", null, merge(null, properties));
    }

    public void user_setOnce(JSONObject properties) {
        write("user_setOnce", null, merge(null, properties));
    }

    public void user_add(JSONObject properties) {
        write("user_add", null, merge(null, properties));
    }

    public void user_add(String key, Number value) {
        JSONObject properties = new JSONObject();
        put(properties, key, value);
        user_add(properties);
    }

    public void user_append(JSONObject properties) {
        write("user_append", null, merge(null, properties));
    }

    public void user_delete() {
        write("user_del", null, new JSONObject());
    }

    public void user_unset(String... names) {
        JSONObject properties = new JSONObject();
        for (String name : names) {
            put(properties, name, 0);
        }
        write("user_unset", null, properties);
    }

    public void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void trackAppInstall() {
        track("ta_app_install");
    }

    private void write(String type, String eventName, JSONObject properties) {
        // No preset properties such as OS or device model are added here, unlike the ThinkingData
        // SDK.
        JSONObject record = new JSONObject();
        put(record, "#type", type);
        put(record, "#event_name", eventName);
        put(record, "#time", System.currentTimeMillis());
        put(record, "#app_id", config.appId);
        put(record, "#distinct_id", distinctId);
        put(record, "#account_id", accountId);
        put(record, "properties", properties);
        Log.i(TAG, record.toString());
    }

    private static JSONObject merge(JSONObject base, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(base, merged);
        copy(properties, merged);
        return merged;
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.putOpt(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "invalid property " + key, e);
        }
    }
}
