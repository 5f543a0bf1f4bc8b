/*
 * Runs the ad manager end to end. Each test gives EyuAdManager a configuration, lets the main
 * looper run, and reads the ad events reaching an EventTracker proxy and the callbacks reaching an
 * AdEventListener proxy. Key bad fails to load with code -2 while the good keys fill within a
 * second, so the order of ad_loading events shows which keys a strategy tries and when. The tests
 * cover the default strategy on key lists, the flows on child groups, rewarded and native places,
 * and banners across activity teardown.
 */
package com.lansaren.opensdk.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lansaren.opensdk.Calls;
import com.lansaren.opensdk.ad.AdConfig;
import com.lansaren.opensdk.ad.AdEventListener;
import com.lansaren.opensdk.ad.EyuAd;
import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.common.event.EventTracker;
import com.lansaren.opensdk.core.base.SdkCompatBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The configured waterfall, loaded through the MAX adapters and the stand-in network: a key with an
 * empty unit id is the harmless mistake that fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    /**
     * Shared by every test. Key ids, not unit strings, appear as key_id in the reported events.
     */
    private static final String KEYS = "[{\"id\":\"bad\",\"network\":\"max\",\"key\":\"\"},"
            + "{\"id\":\"good\",\"network\":\"max\",\"key\":\"unit_good\"},"
            + "{\"id\":\"good2\",\"network\":\"max\",\"key\":\"unit_good2\"},"
            + "{\"id\":\"good3\",\"network\":\"max\",\"key\":\"unit_good3\"}]";

    private final Calls events = new Calls();
    private final Calls app = new Calls();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // The proxy is added to the shared EventHelper so every event tracked during this test
        // lands in events.
        EventHelper.getInstance().addEventTracker(events.as(EventTracker.class));
        // setup() drives the activity through create, start and resume, so it is live when passed
        // to init.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /** One place "p" on cache "c" of the given type, with the given cache fields and children. */
    private void start(String type, String cacheFields, String children) {
        // Each call replaces the manager's config. Cache c gets the type and fields given, and
        // place p points at c.
        EyuAdManager.getInstance().init(activity, new AdConfig(KEYS,
                "[{\"id\":\"c\"," + cacheFields + ",\"isAutoLoad\":true,\"type\":\"" + type + "\"}]",
                "[{\"id\":\"p\",\"isEnabled\":true,\"cacheGroup\":\"c\",\"nativeAdLayout\":\"dialog_loading\"}]",
                children), app.as(AdEventListener.class));
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "event:key id" of each ad event reported so far, ad_load_failed with its code. */
    private List<String> reported() throws Exception {
        List<String> reported = new ArrayList<>();
        for (int i = 0; i < events.names.size(); i++) {
            Object[] args = events.args.get(i);
            // names and args share indices, so args[0] is the event name and args[1] its JSON
            // properties. Non-ad events are skipped, and every ad event must belong to cache c.
            if (((String) args[0]).startsWith("ad_")) {
                JSONObject properties = (JSONObject) args[1];
                assertEquals("c", properties.getString("cache_id"));
                // Example: a failed load of key bad with code -2 becomes ad_load_failed:bad:-2.
                reported.add(args[0] + ":" + properties.getString("key_id")
                        + (properties.has("code") ? ":" + properties.getInt("code") : ""));
            }
        }
        return reported;
    }

    private List<String> loadingKeys() throws Exception {
        List<String> keys = new ArrayList<>();
        for (String event : reported()) {
            // Strips the prefix, so ad_loading:good becomes good, and the list keeps the order in
            // which keys were tried.
            if (event.startsWith("ad_loading:")) {
                keys.add(event.substring("ad_loading:".length()));
            }
        }
        return keys;
    }

    @Test
    public void defaultLoadsTheFirstTwoKeysAtOnceAndKeepsTheOneThatFills() throws Exception {
        start("interstitialAd", "\"keys\":[\"bad\",\"good\"]", "[]");
        // The default strategy starts both keys before any time passes.
        assertEquals(List.of("bad", "good"), loadingKeys());
        assertFalse(EyuAdManager.getInstance().isAdLoaded("p"));

        // Within one second both results are in: bad has failed and good has filled. The place
        // counts as loaded, and the app hears both outcomes.
        runFor(1000);
        assertTrue(EyuAdManager.getInstance().isAdLoaded("p"));
        assertTrue(reported().contains("ad_load_failed:bad:-2"));
        assertTrue(reported().contains("ad_load_success:good"));
        assertTrue(app.names.contains("onAdLoaded"));
        assertTrue(app.names.contains("onAdLoadFailed"));
    }

    @Test
    public void defaultRetriesAFailingKeyTwoSecondsAfterEachFailure() throws Exception {
        start("interstitialAd", "\"keys\":[\"bad\"]", "[]");
        runFor(1000);
        assertEquals(1, loadingKeys().size());
        // The first failure comes at 1000 ms, and the retry waits exactly 2000 ms after it. At
        // 2999 ms there is still one attempt, and one more millisecond brings the second.
        runFor(1999);
        assertEquals(1, loadingKeys().size());
        runFor(1);
        assertEquals(2, loadingKeys().size());
        // Each cycle is 1000 ms until bad fails plus the 2000 ms wait, 3000 ms in all, so four
        // more cycles give 2 + 4 = 6 attempts.
        runFor(3000 * 4);
        assertEquals(6, loadingKeys().size());
        assertFalse(EyuAdManager.getInstance().isAdLoaded("p"));
    }

    @Test
    public void flowMovesDownWhenAGroupFailsAndBackUpWhenItsAdsAreUsed() throws Exception {
        start("interstitialAd", "\"child\":[\"g1\",\"g2\"]",
                "[{\"id\":\"g1\",\"keys\":[\"bad\"],\"value\":2,\"high\":true},"
                        + "{\"id\":\"g2\",\"keys\":[\"good\"],\"value\":1,\"high\":true}]");
        // The flow starts with the first group only, g1 with key bad.
        assertEquals(List.of("bad"), loadingKeys());

        runFor(1000);
        // After g1 fails, the flow moves down to g2 and loads good.
        assertEquals(List.of("bad", "good"), loadingKeys());
        runFor(1000);
        assertTrue(EyuAdManager.getInstance().isAdLoaded("p"));

        EyuAdManager.getInstance().show(activity, "p");
        runFor(0);
        // Using the ad from g2 sends the flow back up to g1, so bad is tried again. runFor(0) runs
        // the queued work without moving the clock.
        assertEquals(List.of("bad", "good", "bad"), loadingKeys());
    }

    @Test
    public void flowRestsTwoSecondsAfterEveryGroupFailedTwice() throws Exception {
        start("interstitialAd", "\"child\":[\"g1\",\"g2\"]",
                "[{\"id\":\"g1\",\"keys\":[\"bad\"],\"high\":true},{\"id\":\"g2\",\"keys\":[\"bad\"],\"high\":true}]");
        // Attempts start at 0, 1000, 2000 and 3000 ms, alternating g1 and g2, and each fails 1000
        // ms after it starts.
        runFor(3000);
        assertEquals(4, loadingKeys().size());
        // the fourth failure in a row gives up for two seconds
        runFor(2999);
        // The fourth attempt fails at 4000 ms, so the fifth comes at 6000 ms: none has started at
        // 5999.
        assertEquals(4, loadingKeys().size());
        runFor(1);
        assertEquals(5, loadingKeys().size());
    }

    @Test
    public void flow2LoadsItsHighLowAndGuaranteedTiersTogether() throws Exception {
        start("interstitialAd", "\"child\":[\"g1\",\"g2\",\"g3\"]",
                "[{\"id\":\"g1\",\"keys\":[\"good\"],\"high\":true},"
                        + "{\"id\":\"g2\",\"keys\":[\"good2\"],\"high\":false},"
                        + "{\"id\":\"g3\",\"keys\":[\"good3\"],\"category\":2}]");
        // Flow2 starts one group per tier at once: g1 high, g2 low, and g3 guaranteed through
        // category 2.
        assertEquals(List.of("good", "good2", "good3"), loadingKeys());

        runFor(1000);
        assertTrue(EyuAdManager.getInstance().isAdLoaded("p"));
        // Each tier fills on its own, so the app hears onAdLoaded three times.
        assertEquals(3, app.names.stream().filter("onAdLoaded"::equals).count());
    }

    @Test
    public void aShownRewardedAdReportsItsEventsAndItsReward() throws Exception {
        start("rewardAd", "\"keys\":[\"good3\"]", "[]");
        runFor(1000);
        EyuAdManager.getInstance().show(activity, "p");
        runFor(0);

        // The expected sequence runs from load, show and impression to reward, and ends with a new
        // ad_loading for the same key after the ad was used.
        assertEquals(List.of("ad_loading:good3", "ad_load_success:good3", "ad_show:good3",
                "ad_impression:good3", "ad_rewarded:good3", "ad_loading:good3"), reported());
        assertTrue(app.names.containsAll(List.of("onAdShowed", "onImpression", "onAdReward", "onAdRevenuePaid", "onAdClosed")));
        // The EyuAd passed as the first argument of onAdReward carries place id p and the rewarded
        // format of cache c.
        EyuAd ad = (EyuAd) app.args.get(app.names.indexOf("onAdReward"))[0];
        assertEquals(AdFormat.REWARDED, ad.getAdFormat());
        assertEquals("p", ad.getAdPlaceId());
    }

    @Test
    public void aNativePlaceInflatesItsLayoutAndWaitsForAnAd() {
        start("nativeAd", "\"keys\":[\"good\"]", "[]");
        FrameLayout parent = new FrameLayout(activity);

        // For a native place with a parent, show puts one view into the parent before any ad has
        // loaded. The first child of that view is a ProgressBar.
        EyuAdManager.getInstance().show(activity, parent, "p");
        assertEquals(1, parent.getChildCount());
        assertTrue(((ViewGroup) parent.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void aCacheNamingAMissingGroupBuildsNoAdaptersForIt() {
        start("interstitialAd", "\"child\":[\"gone\"]", "[]");
        AdapterCreateManager<BaseAdAdapter> creator = new AdapterCreateManager<>(activity,
                AdapterConstant.INTERSTITIAL_AD_ADAPTERS, null);
        // The creator is built directly, with no listener. Cache c names only group gone, which
        // has no entry, so the adapter list in the returned pair is empty.
        assertTrue(creator.initAdapterList("c", AdFormat.INTERSTITIAL).first.isEmpty());
    }

    @Test
    public void aLoadedBannerFillsTheLiveActivityWhenAnotherWithTwoBannersIsDestroyed() {
        // SdkCompatBase is given the application first, so it sees the activity lifecycle events
        // that follow.
        new SdkCompatBase().init(RuntimeEnvironment.getApplication());
        // Two banner caches: c uses good, which fills, and c2 uses bad, which never does.
        EyuAdManager.getInstance().init(activity, new AdConfig(KEYS,
                "[{\"id\":\"c\",\"keys\":[\"good\"],\"isAutoLoad\":true,\"type\":\"bannerAd\"},"
                        + "{\"id\":\"c2\",\"keys\":[\"bad\"],\"isAutoLoad\":true,\"type\":\"bannerAd\"}]",
                "[{\"id\":\"p\",\"isEnabled\":true,\"cacheGroup\":\"c\"},"
                        + "{\"id\":\"q\",\"isEnabled\":true,\"cacheGroup\":\"c2\"}]",
                "[]"), app.as(AdEventListener.class));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        EyuAdManager.getInstance().show(activity, parent, "p");

        // another screen shows both banners while the ad still loads, then closes
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        EyuAdManager.getInstance().show(other.get(), new FrameLayout(other.get()), "q");
        EyuAdManager.getInstance().show(other.get(), new FrameLayout(other.get()), "p");
        other.pause().stop().destroy();

        runFor(1000);
        // When the ad of c fills one second after the other activity is gone, it is expected in
        // the parent of the first activity, which is visible and holds one view.
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void lifecycleReachesTheBannerOfTheActivity() {
        new SdkCompatBase().init(RuntimeEnvironment.getApplication());
        start("bannerAd", "\"keys\":[\"good\"]", "[]");
        runFor(1000);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        EyuAdManager.getInstance().show(activity, parent, "p");
        runFor(0);
        assertEquals(1, parent.getChildCount());
        assertTrue(app.names.contains("onImpression"));

        // Destroying the activity is expected to destroy its banner adapter. The adapter's log
        // line starting with destroy and key good is the evidence, and any one match is enough.
        controller.pause().stop().destroy();
        boolean destroyed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("max_EyuBannerAdAdapter")) {
            destroyed |= item.msg.startsWith("destroy,adKey=AdKey{id='good'");
        }
        assertTrue(destroyed);
    }
}
