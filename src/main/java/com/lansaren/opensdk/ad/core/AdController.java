/*
 * Routes ad requests to one controller per ad format. init replaces the whole controller map with
 * fresh banner, interstitial, rewarded, rewarded-interstitial, native and splash controllers. show
 * and isAdLoaded look up a place's format through AdConfigManager and call the matching
 * controller, while lifecycle and visibility calls go to all of them. getPlatformParameters reads
 * the AdConfig saved by init, so init must run before it.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.AdConfig;
import com.lansaren.opensdk.ad.AdEventListener;
import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.AdPlatformConfig;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.log.Logger;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds one controller per ad format and routes each ad place to the controller of its format.
 * Lifecycle and visibility reach every controller.
 */
public class AdController {
    private static final String TAG = "AdController";
    private static final AdController instance = new AdController();

    /**
     * Starts empty, so lifecycle calls made before init loop over nothing; init replaces the map
     * rather than clearing it.
     */
    private Map<AdFormat, BaseAdController> mControllers = new EnumMap<>(AdFormat.class);
    private AdConfig mAdConfig;

    private AdController() {
    }

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Builds the controllers anew for the loaded settings, inits each with the listener and
     * auto-loads.
     */
    public void init(Context context, AdConfig adConfig, AdEventListener listener) {
        mAdConfig = adConfig;
        // The controllers get the application context, not the activity that was passed in.
        Context appContext = context.getApplicationContext();
        // Built in a local map and assigned only after every format has its controller.
        Map<AdFormat, BaseAdController> controllers = new EnumMap<>(AdFormat.class);
        controllers.put(AdFormat.BANNER, new BannerAdController(appContext));
        controllers.put(AdFormat.INTERSTITIAL, new InterstitialAdController(appContext));
        controllers.put(AdFormat.REWARDED, new RewardAdController(appContext));
        controllers.put(AdFormat.REWARDED_INTERSTITIAL, new InterRewardAdController(appContext));
        controllers.put(AdFormat.NATIVE, new NativeAdController(appContext));
        controllers.put(AdFormat.SPLASH, new SplashAdController(appContext));
        mControllers = controllers;
        // Each controller has init called before autoLoad, and the controllers are visited in
        // AdFormat declaration order, which is the order an EnumMap iterates.
        for (BaseAdController controller : controllers.values()) {
            controller.init(listener);
            controller.autoLoad();
        }
    }

    /**
     * Null, with an error logged, for a place that is unknown or of no known format.
     */
    private BaseAdController getController(String adPlaceId) {
        // Example: a place configured as interstitial resolves to the InterstitialAdController. A
        // place with no format, or any place before init, logs the error and yields null.
        AdFormat format = AdConfigManager.getInstance().getAdFormat(adPlaceId);
        BaseAdController controller = format == null ? null : mControllers.get(format);
        if (controller == null) {
            Logger.error(TAG, "no ad controller for adPlaceId = " + adPlaceId);
        }
        return controller;
    }

    public void show(Activity activity, String adPlaceId) {
        BaseAdController controller = getController(adPlaceId);
        if (controller != null) {
            controller.show(activity, adPlaceId);
        }
    }

    public void show(Activity activity, ViewGroup viewGroup, String adPlaceId) {
        BaseAdController controller = getController(adPlaceId);
        if (controller != null) {
            controller.show(activity, viewGroup, adPlaceId);
        }
    }

    public boolean isAdLoaded(String adPlaceId) {
        BaseAdController controller = getController(adPlaceId);
        // Short-circuits, so an unknown place returns false without asking any controller.
        return controller != null && controller.isAdLoaded(adPlaceId);
    }

    public void onAppVisibleChange(boolean visible) {
        // Reaches every format's controller, whether or not any of its places are in use.
        for (BaseAdController controller : mControllers.values()) {
            controller.onAppVisibleChange(visible);
        }
    }

    public void onResume(Activity activity) {
        for (BaseAdController controller : mControllers.values()) {
            controller.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BaseAdController controller : mControllers.values()) {
            controller.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (BaseAdController controller : mControllers.values()) {
            controller.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (BaseAdController controller : mControllers.values()) {
            controller.onDestroy(activity);
        }
    }

    /**
     * The options of the platform that serves this network.
     */
    public AdPlatformConfig getPlatformParameters(String network) {
        // fromNetwork maps the network to its platform, for example "max" to MAX, and AdConfig
        // creates empty options for a platform not seen before. The cast holds because AdConfig
        // stores only AdPlatformConfig values.
        return (AdPlatformConfig) mAdConfig.getPlatformConfig(AdPlatform.fromNetwork(network));
    }
}
