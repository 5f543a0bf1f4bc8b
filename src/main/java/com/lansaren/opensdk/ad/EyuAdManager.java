/*
 * The facade the app calls for ads, with every method delegating to the AdController singleton.
 * init first runs SdkInitializer and passes it a Runnable that builds the controllers. Until that
 * Runnable runs, AdController holds an empty controller map. In that state show only logs an
 * error, isAdLoaded returns false and lifecycle calls do nothing.
 */
package com.lansaren.opensdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.core.AdController;
import com.lansaren.opensdk.ad.core.SdkInitializer;

/**
 * The app's entry to ads: starts the platforms and the ad controllers, shows ads by ad place id
 * and passes lifecycle and visibility on.
 */
public class EyuAdManager {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final EyuAdManager instance = new EyuAdManager();

    private EyuAdManager() {
    }

    public static EyuAdManager getInstance() {
        return instance;
    }

    /**
     * Loads the settings and starts the platforms, then builds the controllers, which auto-load.
     */
    public void init(final Activity activity, final AdConfig adConfig, final AdEventListener listener) {
        // AdController.init runs inside this callback, so the controllers are created and start
        // auto-loading only after SdkInitializer has finished with the platforms.
        SdkInitializer.getInstance().init(activity, adConfig, new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().init(activity, adConfig, listener);
            }
        });
    }

    public void show(Activity activity, String adPlaceId) {
        AdController.getInstance().show(activity, adPlaceId);
    }

    public void show(Activity activity, ViewGroup viewGroup, String adPlaceId) {
        AdController.getInstance().show(activity, viewGroup, adPlaceId);
    }

    public boolean isAdLoaded(String adPlaceId) {
        return AdController.getInstance().isAdLoaded(adPlaceId);
    }

    public void onAppVisibleChange(boolean visible) {
        AdController.getInstance().onAppVisibleChange(visible);
    }

    public void onResume(Activity activity) {
        AdController.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AdController.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        AdController.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        AdController.getInstance().onDestroy(activity);
    }
}
