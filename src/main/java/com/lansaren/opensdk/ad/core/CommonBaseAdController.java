/*
 * Declares what a per-format ad controller offers: a one-time init with an event listener, loading
 * and showing keyed by ad place id, a loaded check and activity lifecycle hooks.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.AdEventListener;

interface CommonBaseAdController {

    void init(AdEventListener adsListener);

    void loadAd(String adPlaceId);

    void loadAllAd(String adPlaceId);

    void show(Activity activity, String adPlaceId);

    void show(Activity activity, String adPlaceId, Runnable onAdClosed);
    void show(Activity activity, ViewGroup adPlaceView,String adPlaceId);

    boolean isAdLoaded(String adPlaceId);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
