/*
 * Builds AppActivity under Robolectric and checks what the JS game triggers through JsbDelegate's
 * static calls: rewarded, interstitial and banner ads from the MAX classes, and analytics events.
 * Each test gets a fresh activity from start, then moves the main looper on with runFor, so that
 * the one-second ad loads and their posted callbacks run. Results are read back from the Android
 * log through ShadowLog. scripts collects what the bridge evaluates in the game, and tracked
 * parses the analytics JSON records. Toasts and dialogs come from Robolectric's shadows.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.ad.base.LoadingDialog;
import com.lansaren.opensdk.core.base.TAEventTracker;
import com.lansaren.opensdk.integration.quick_start.AppActivityProvider;
import com.lansaren.opensdk.integration.quick_start.QuickStartAds;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that the JS game and the app's start run, through AppActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Made anew for each test by start; the first test compares it with the static references that
     * JsbDelegate and AppActivityProvider keep.
     */
    private AppActivity activity;

    @Before
    public void start() {
        // setup drives the activity through create, start, resume and visible, so the app's
        // start-up (settings, MAX and analytics initialisation, the first ad loads) has already
        // run when a test begins.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main thread for the given time: ads take a second to load. */
    private static void runFor(long millis) {
        // idleFor moves the looper's clock on and runs every task due by then; with 0 it runs only
        // what is already due, such as callbacks posted without a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns every message logged under the tag so far in this test, in order; after
     * ShadowLog.clear() only later messages count.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** The analytics records of the named event. */
    private static List<JSONObject> tracked(String event) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (String message : logs("ThinkingAnalytics")) {
            // Only messages that begin with a brace are records; the SDK's own text messages,
            // which it logs under the same tag, are skipped.
            if (message.startsWith("{")) {
                JSONObject record = new JSONObject(message);
                // user_* records carry no event name, because putOpt drops a null value, so
                // optString gives an empty string and they never match a named event.
                if (event.equals(record.optString("#event_name"))) {
                    records.add(record.getJSONObject("properties"));
                }
            }
        }
        return records;
    }

    @Test
    public void startLoadsSettingsInitialisesMaxAndAnalyticsAndLoadsAds() {
        assertSame(activity, JsbDelegate.activity);
        assertSame(activity, AppActivityProvider.getInstance().getActivity());
        assertTrue(TAEventTracker.getInstance().isInit());
        // Start-up must have asked for READ_PHONE_STATE with request code 10001.
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(logs("QuickStartAds").contains("ad settings loaded"));
        // Any line under this tag means initializeSdk ran, since that call always logs.
        assertFalse(logs("AppLovinSdk").isEmpty());

        // Each ad fills 1000 ms after its loadAd, so one second covers the rewarded, interstitial
        // and banner loads begun at start.
        runFor(1000);
        assertTrue(QuickStartAds.isRewardAdLoaded());
        assertTrue(QuickStartAds.isInterstitialAdLoaded());
        assertTrue(QuickStartAds.isBannerAdLoaded());
    }

    @Test
    public void showRewardAdRewardsTheGame() {
        runFor(1000);
        JsbDelegate.showRewardAd();
        // The displayed, rewarded, revenue and hidden callbacks were posted without delay, so
        // runFor(0) runs them all; the game must hear exactly one setVideoSuccess.
        runFor(0);
        assertEquals(List.of("evalString window.AppDelegate.setVideoSuccess()"), scripts());
    }

    @Test
    public void showRewardAdWithNothingLoadedAsksToWait() {
        runFor(1000);
        JsbDelegate.showRewardAd();
        runFor(0);
        // the shown ad is gone and the next one is still loading
        JsbDelegate.showRewardAd();
        runFor(0);
        // The toast text is compared exactly as the app shows it when no rewarded ad is ready.
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardAdClosedWithoutRewardOrNotDisplayedFailsAndLoadsAgain() throws Exception {
        runFor(1000);
        // getInstance keeps one object per unit id, so this is the app's own rewarded ad and the
        // listener read from it is the app's.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance("reward_unit_001", activity);
        // MaxFullscreenAd is package-private, so the class is reached by name and its listener and
        // ready fields through reflection.
        Class<?> fullscreenAd = Class.forName("com.applovin.mediation.ads.MaxFullscreenAd");
        Field field = fullscreenAd.getDeclaredField("listener");
        field.setAccessible(true);
        MaxAdListener listener = (MaxAdListener) field.get(rewardedAd);
        // a load that the network could not fill tells the game nothing
        listener.onAdLoadFailed("reward_unit_001", new MaxError(MaxError.INVALID_AD_UNIT_ID, "no fill"));
        runFor(0);
        assertTrue(scripts().isEmpty());

        // the network reports the user closing the ad before its end
        listener.onAdDisplayed(new MaxAd());
        listener.onAdHidden(new MaxAd());
        runFor(0);
        assertEquals(List.of("evalString window.AppDelegate.setVideoFail()"), scripts());

        // and a show that the network could not display, the ad no longer ready
        Field ready = fullscreenAd.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.setBoolean(rewardedAd, false);
        listener.onAdDisplayFailed(new MaxAd(), new MaxError(MaxError.AD_NOT_READY, "ad is not ready"));
        runFor(0);
        // Each failure sends setVideoFail once, so there are now two scripts.
        assertEquals(2, scripts().size());
        assertEquals("evalString window.AppDelegate.setVideoFail()", scripts().get(1));

        // the next rewarded ad loads, and the game's next call rewards it
        runFor(1000);
        // The reload that the app began after the failure has filled within that second, so this
        // call shows it and rewards the game.
        JsbDelegate.showRewardAd();
        runFor(0);
        assertEquals(3, scripts().size());
        assertEquals("evalString window.AppDelegate.setVideoSuccess()", scripts().get(2));
    }

    @Test
    public void quickStartRewardAdWaitsInLoadingDialogThenShows() {
        runFor(1000);
        JsbDelegate.showRewardAd();
        runFor(0);
        // Drops the first show's setVideoSuccess so that the list below holds only what the waited
        // show sends.
        ShadowLog.clear();

        // The rewarded ad was used up just above, so this call finds nothing ready and must show
        // the LoadingDialog while it waits.
        QuickStartAds.showRewardAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());

        // The reload fills within this second; the dialog closes, the ad is shown, and the game
        // again gets setVideoSuccess.
        runFor(1000);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("evalString window.AppDelegate.setVideoSuccess()"), scripts());
    }

    @Test
    public void rewardAdWaitOfAScreenThatClosedDoesNotBlockTheNextWait() {
        runFor(1000);
        JsbDelegate.showRewardAd();
        runFor(0);
        // a screen waits for the next rewarded ad and closes before it loads
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The other screen asks for the reward_ad placement while nothing is loaded, so it starts
        // waiting, and it finishes before the reload fills.
        EyuAdManager.getInstance().show(other, "reward_ad");
        other.finish();
        runFor(1000);
        // Uses up the reloaded ad, so the wait below again starts with nothing loaded.
        JsbDelegate.showRewardAd();
        runFor(0);
        ShadowLog.clear();

        QuickStartAds.showRewardAd();
        runFor(1000);
        // A single success script shows the wait left by the finished screen neither took the ad
        // nor held up this wait.
        assertEquals(List.of("evalString window.AppDelegate.setVideoSuccess()"), scripts());
    }

    @Test
    public void showInsertAdShowsTheInterstitial() throws Exception {
        JsbDelegate.showInsertAd();
        // Nothing has loaded in the first second, so the interstitial call only asks the user to
        // wait.
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast());

        runFor(1000);
        JsbDelegate.showInsertAd();
        runFor(0);
        // The show is read back from the ad_show analytics record, which carries the
        // interstitial's unit id.
        List<JSONObject> shows = tracked("ad_show");
        assertEquals(1, shows.size());
        assertEquals("inter_unit_001", shows.get(0).getString("unit_id"));
        // The shown interstitial no longer counts as loaded while its next load is under way.
        assertFalse(QuickStartAds.isInterstitialAdLoaded());
    }

    @Test
    public void showBannerAttachesTheBannerAtTheBottom() {
        // False until the banner's one-second load completes.
        assertFalse(JsbDelegate.isBannerADLoad());
        runFor(1000);
        assertTrue(JsbDelegate.isBannerADLoad());

        JsbDelegate.showBannerAd();
        runFor(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is taken as the last child added to the content view.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The height is 50 dp turned into pixels with the same rounding dip2px uses.
        assertEquals(JsbDelegate.dip2px(50f), params.height);
        assertEquals(1, container.getChildCount());
        // Attached to the window means the banner view can report its ad displayed, because
        // MaxAdView displays a loaded ad once it is attached.
        assertTrue(container.getChildAt(0).isAttachedToWindow());
    }

    @Test
    public void reportEventPassesItsPropertiesToAnalytics() throws Exception {
        JsbDelegate.reportEvent("level_up", "{\"level\": 3}");
        // Properties that are not JSON drop the event entirely, so no record named broken appears.
        JsbDelegate.reportEvent("broken", "not json");
        JsbDelegate.reportOnBegin("stage_1");

        List<JSONObject> levelUps = tracked("level_up");
        assertEquals(1, levelUps.size());
        assertEquals(3, levelUps.get(0).getInt("level"));
        assertTrue(tracked("broken").isEmpty());
        // reportOnBegin tracks an event named Begin, with the given text as its value property.
        assertEquals("stage_1", tracked("Begin").get(0).getString("value"));
    }

    @Test
    public void windowWidthAndDip2px() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, JsbDelegate.getWindowWidth());
        // dip2px rounds half up: 50 dp at density 2.625 is 131.25, plus 0.5 is 131.75, and the
        // cast gives 131.
        assertEquals((int) (50 * metrics.density + 0.5f), JsbDelegate.dip2px(50f));
    }
}
