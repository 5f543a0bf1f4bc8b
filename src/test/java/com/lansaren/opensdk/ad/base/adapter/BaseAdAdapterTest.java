/*
 * Drives InterstitialAdAdapter through a subclass whose doLoad and doShow only count calls. The
 * test itself plays the network by calling onLoaded, onShowFailed, notifyShown and notifyClosed.
 * The main looper is advanced by hand to reach the five-second load timeout and the three-second
 * hold after a show. Every listener call goes to a Calls proxy, and the recorded names plus the
 * last AdError give the outcome.
 */
package com.lansaren.opensdk.ad.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lansaren.opensdk.Calls;
import com.lansaren.opensdk.ad.base.listener.AdListener;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.model.AdKey;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The loading, showing and timeout rules, on an adapter whose network answers only when told.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdAdapterTest {
    private final Calls calls = new Calls();
    private ManualAdapter adapter;

    /**
     * loads and shows count how often the base class reached the network step, which separates a
     * refused or answered-at-once load from a real one.
     */
    static class ManualAdapter extends InterstitialAdAdapter {
        int loads;
        int shows;

        ManualAdapter() {
            super(RuntimeEnvironment.getApplication(), new AdKey("key_1", "max", "unit_1", null));
        }

        @Override
        protected void doLoad() {
            loads++;
        }

        @Override
        protected void doShow(Activity activity) {
            shows++;
        }
    }

    @Before
    public void setUp() {
        adapter = new ManualAdapter();
        adapter.setListener(calls.as(AdListener.class));
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int lastErrorCode() {
        // Reads the AdError as the second argument of the latest listener call, so it is
        // meaningful only right after a failure callback.
        return ((AdError) calls.args.get(calls.args.size() - 1)[1]).getCode();
    }

    @Test
    public void aRunningLoadIsNotStartedTwiceAndALoadedAdAnswersAtOnce() {
        adapter.load();
        adapter.load();
        // The second load while one is running does not reach doLoad.
        assertEquals(1, adapter.loads);
        assertTrue(adapter.isLoading());

        adapter.onLoaded();
        // Once an ad is loaded, load() reports onAdLoaded again at once without calling doLoad,
        // which gives two onAdLoaded entries.
        adapter.load();
        assertEquals(1, adapter.loads);
        assertEquals(List.of("onAdLoaded", "onAdLoaded"), calls.names);
        // onLoaded must have cancelled the first load's timeout, since no failure arrives five
        // seconds later.
        runFor(5000);
        assertEquals(2, calls.names.size());
    }

    @Test
    public void aLoadWithoutAnswerTimesOutAfterFiveSeconds() {
        adapter.load();
        // One millisecond short of the timeout, nothing is reported. The last millisecond brings
        // onAdFailedLoad with -13001 and clears the loading state, so the next load reaches doLoad
        // again.
        runFor(4999);
        assertTrue(calls.names.isEmpty());
        runFor(1);
        assertEquals(List.of("onAdFailedLoad"), calls.names);
        assertEquals(-13001, lastErrorCode());
        assertFalse(adapter.isLoading());

        adapter.load();
        assertEquals(2, adapter.loads);
    }

    @Test
    public void anAdOnScreenRefusesLoadsUntilClosedOrThreeSecondsPass() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // show before any ad is loaded returns false and never reaches doShow.
        assertFalse(adapter.show(activity));

        adapter.load();
        adapter.onLoaded();
        assertTrue(adapter.show(activity));
        assertEquals(1, adapter.shows);
        // A show uses up the loaded ad, so a second show fails.
        assertFalse(adapter.isLoaded());
        assertFalse(adapter.show(activity));

        adapter.load();
        // While the shown ad counts as on screen, load fails with -13002. After 3000 ms without a
        // display callback the hold lapses and doLoad runs again.
        assertEquals(-13002, lastErrorCode());
        runFor(3000);
        adapter.load();
        assertEquals(2, adapter.loads);

        adapter.onLoaded();
        adapter.show(activity);
        // Once notifyShown has reported the ad displayed, three seconds no longer free the
        // adapter; only notifyClosed does.
        adapter.notifyShown(null);
        runFor(3000);
        adapter.load();
        assertEquals(-13002, lastErrorCode());
        adapter.notifyClosed();
        adapter.load();
        assertEquals(3, adapter.loads);

        // a show that the network could not display frees the adapter at once
        adapter.onLoaded();
        adapter.show(activity);
        adapter.onShowFailed(-23, "not displayed");
        adapter.load();
        // The count of 4 covers the first load, the one after the hold lapsed, the one after the
        // close, and this one.
        assertEquals(4, adapter.loads);
    }
}
