/*
 * Checks TAEventTracker against the analytics SDK's own log. The same calls are made in one test
 * before init and in the other after init. The JSON records the SDK logs under its tag show which
 * calls got through, in what order, and with which account and properties. A new tracker is built
 * for each test, so one test's init does not leak into the other.
 */
package com.lansaren.opensdk.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TAEventTrackerTest {
    private TAEventTracker tracker;

    /** A tracker as the process starts with it: the shared one may be initialised by other tests. */
    @Before
    public void newTracker() throws Exception {
        Constructor<TAEventTracker> constructor = TAEventTracker.class.getDeclaredConstructor();
        // setAccessible is required to call the declared constructor from outside the class.
        constructor.setAccessible(true);
        tracker = constructor.newInstance();
    }

    private static List<JSONObject> records() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ThinkingAnalyticsSDK.TAG)) {
            // Only log lines starting with a brace are records, and other lines under the same tag
            // are skipped.
            if (item.msg.startsWith("{")) {
                records.add(new JSONObject(item.msg));
            }
        }
        return records;
    }

    private void callEverything() throws Exception {
        JSONObject properties = new JSONObject().put("coins", 5);
        // Super properties and login come first, so every later record carries them.
        tracker.setSuperProperties(new JSONObject().put("channel", "store"));
        tracker.login("account_1");
        tracker.track("open");
        tracker.track("buy", properties);
        tracker.trackFirst("first_open", properties);
        tracker.trackUpdate("progress", properties, "event_1");
        tracker.user_set(properties);
        tracker.user_add("coins", 2);
        tracker.user_unset("coins");
        // trackAppInstall is expected to log a track record named ta_app_install.
        tracker.trackAppInstall();
    }

    @Test
    public void callsBeforeInitAreDropped() throws Exception {
        callEverything();

        assertFalse(tracker.isInit());
        assertTrue(records().isEmpty());
    }

    @Test
    public void callsAfterInitReachTheSdk() throws Exception {
        tracker.init(RuntimeEnvironment.getApplication(), "app_1", "https://receiver.invalid", false);
        callEverything();

        assertTrue(tracker.isInit());
        List<JSONObject> records = records();
        List<String> types = new ArrayList<>();
        for (JSONObject record : records) {
            // Example: the buy call gives track:buy. User calls have no event name, which gives
            // user_set: with an empty part.
            types.add(record.getString("#type") + ":" + record.optString("#event_name"));
            // Every record, user ones included, carries the account id from login.
            assertEquals("account_1", record.getString("#account_id"));
        }
        // trackFirst logs as a plain track, and trackUpdate logs as track_update.
        assertEquals(List.of("track:open", "track:buy", "track:first_open", "track_update:progress",
                "user_set:", "user_add:", "user_unset:", "track:ta_app_install"), types);
        JSONObject buy = records.get(1).getJSONObject("properties");
        assertEquals(5, buy.getInt("coins"));
        // channel comes from the super properties, merged into buy's own properties.
        assertEquals("store", buy.getString("channel"));
        // The third argument of trackUpdate becomes #event_id in the properties.
        assertEquals("event_1", records.get(3).getJSONObject("properties").getString("#event_id"));
        // records.get(5) is the user_add record, carrying the added amount 2 under coins.
        assertEquals(2, records.get(5).getJSONObject("properties").getInt("coins"));
    }
}
