/*
 * Exposes static entry points for an app to start analytics, permissions and ads in one call, then
 * show or query three fixed ad places. init must run first: it stores the activity for later show
 * calls, builds an SdkCompatBase with a ThinkingData initializer read from string and bool
 * resources, asks for permissions, and hands four JSON asset texts to the ad manager. The
 * permission result must be passed back through onRequestPermissionsResult, which reaches the
 * stored SdkCompatBase.
 */
package com.lansaren.opensdk.integration.quick_start;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.AdConfig;
import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.common.log.Logger;
import com.lansaren.opensdk.core.base.InitializerBuilder;
import com.lansaren.opensdk.core.base.SdkCompatBase;
import com.lansaren.opensdk.core.base.ThinkingDataInitializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class QuickStartAds {
    private static final String TAG = "QuickStartAds";
    /**
     * Null until init, so permission results that arrive earlier are ignored.
     */
    private static SdkCompatBase sSdkCompat;

    /**
     * The app's start: hands the activity over, initialises analytics from the app's settings,
     * requests the base permissions, and starts ads with the four ad settings that the app ships
     * in its assets.
     */
    public static void init(Activity activity, QuickStartAdCallback callback) {
        // Stored before anything else so the show methods below can reach the current activity
        // without being given one.
        AppActivityProvider.getInstance().setActivity(activity);

        // Missing resources give a null app id or URL and debug off, since ResourceLookup returns
        // null and false for them.
        InitializerBuilder builder = new InitializerBuilder()
                .addInitializer(new ThinkingDataInitializer(
                        ResourceLookup.getString(activity, "ta_app_id"),
                        ResourceLookup.getString(activity, "ta_server_url")))
                .setDebugMode(ResourceLookup.getBoolean(activity, "ta_debug"));
        sSdkCompat = new SdkCompatBase();
        sSdkCompat.init(activity.getApplication(), builder);
        // Uses request code 10001, which is the code a forwarded result must carry to reach the
        // initializers.
        sSdkCompat.requestPermissions(activity);

        // An asset that fails to read arrives in AdConfig as null rather than stopping init.
        AdConfig adConfig = new AdConfig(readAsset(activity, "ad_key_setting.json"),
                readAsset(activity, "ad_cache_setting.json"),
                readAsset(activity, "ad_place_setting.json"),
                readAsset(activity, "ad_group_setting.json"));
        Logger.info(TAG, "ad settings loaded");
        EyuAdManager.getInstance().init(activity, adConfig, callback);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (sSdkCompat != null) {
            sSdkCompat.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Null, with the error logged, when the asset cannot be read.
     */
    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1, so files of any length are read
            // whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, "readAsset " + name, e);
            return null;
        }
    }

    /**
     * The place names used by the show methods match those checked by the isLoaded methods below.
     */
    public static void showInterstitialAd() {
        EyuAdManager.getInstance().show(AppActivityProvider.getInstance().getActivity(), "inter_ad");
    }

    public static void showRewardAd() {
        EyuAdManager.getInstance().show(AppActivityProvider.getInstance().getActivity(), "reward_ad");
    }

    public static void showBannerAd(ViewGroup parent) {
        EyuAdManager.getInstance().show(AppActivityProvider.getInstance().getActivity(), parent,"banner_ad");
    }

    public static boolean isRewardAdLoaded() {
        return EyuAdManager.getInstance().isAdLoaded("reward_ad");
    }

    public static boolean isInterstitialAdLoaded() {
        return EyuAdManager.getInstance().isAdLoaded("inter_ad");
    }

    public static boolean isBannerAdLoaded() {
        return EyuAdManager.getInstance().isAdLoaded("banner_ad");
    }

}
