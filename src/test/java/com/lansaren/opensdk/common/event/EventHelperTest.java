/*
 * Sends events through the shared EventHelper to a Calls proxy registered as its tracker, and
 * checks what arrives. JSON text and map parameters become JSONObject properties, while text that
 * is not a JSON object tracks nothing. The same proxy is added twice before each test, yet each
 * event is expected once, so adding a tracker again must not duplicate it.
 */
package com.lansaren.opensdk.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansaren.opensdk.Calls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventHelperTest {
    private final Calls calls = new Calls();

    @Before
    public void register() {
        EventTracker tracker = calls.as(EventTracker.class);
        EventHelper.getInstance().addEventTracker(tracker);
        EventHelper.getInstance().addEventTracker(tracker);
    }

    @Test
    public void jsonTextReachesTheTrackerOnceAsProperties() throws Exception {
        EventHelper.getInstance().logEventWithJsonParams("level_up", "{\"level\": 3, \"mode\": \"hard\"}");

        assertEquals(List.of("track"), calls.names);
        // args[0] is the event name and args[1] the properties object.
        assertEquals("level_up", calls.args.get(0)[0]);
        JSONObject properties = (JSONObject) calls.args.get(0)[1];
        assertEquals(3, properties.getInt("level"));
        assertEquals("hard", properties.getString("mode"));
    }

    @Test
    public void textThatIsNoJsonObjectTracksNothing() {
        // A JSON array, plain text and null are all rejected without an exception and without a
        // track call.
        EventHelper.getInstance().logEventWithJsonParams("broken", "[1, 2]");
        EventHelper.getInstance().logEventWithJsonParams("broken", "not json");
        EventHelper.getInstance().logEventWithJsonParams("broken", null);

        assertTrue(calls.names.isEmpty());
    }

    @Test
    public void mapEntriesReachTheTrackerAsProperties() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("value", "stage_1");
        params.put("score", 12);
        EventHelper.getInstance().logEventWithParamsMap("Completed", params);

        assertEquals("Completed", calls.args.get(0)[0]);
        JSONObject properties = (JSONObject) calls.args.get(0)[1];
        assertEquals("stage_1", properties.getString("value"));
        // Values keep their types, so the number 12 reads back as an int.
        assertEquals(12, properties.getInt("score"));
    }
}
