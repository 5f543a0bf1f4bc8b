/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): what its interstitial and
 * rewarded ads share. An ad fills when the SDK is initialised and the unit id is not empty, after
 * a network-like delay; every callback arrives on the main thread.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.function.Consumer;

abstract class MaxFullscreenAd {
    static final String TAG = "MaxAds";
    /**
     * How long a load takes before it fills or fails.
     */
    static final long LOAD_MILLIS = 1000;

    final String adUnitId;
    final MaxAd ad;
    MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.ad = new MaxAd();
    }

    /**
     * Null when the unit can fill, else the error that says why it cannot.
     */
    static MaxError fillError(String adUnitId) {
        if (!AppLovinSdk.isInitialized()) {
            return new MaxError(MaxError.SDK_NOT_INITIALIZED, "SDK is not initialised");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new MaxError(MaxError.INVALID_AD_UNIT_ID, "ad unit id is empty");
        }
        return null;
    }

    /**
     * In this stub a load always takes LOAD_MILLIS and fails only for an uninitialised SDK or an
     * empty unit id; MAX loads take as long as the networks do and can come back with no fill.
     */
    public void loadAd() {
        final MaxError error = fillError(adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "load " + adUnitId + (error == null ? ": filled" : ": failed, " + error.getMessage()));
                if (error == null) {
                    ready = true;
                    call(l -> l.onAdLoaded(ad));
                } else {
                    call(l -> l.onAdLoadFailed(adUnitId, error));
                }
            }
        }, LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A ready ad is displayed, rewards where it rewards, pays and is hidden, each callback posted
     * in that order; an ad that is not ready fails to display.
     */
    public void showAd() {
        if (!ready) {
            post(l -> l.onAdDisplayFailed(ad, new MaxError(MaxError.AD_NOT_READY, "ad is not ready")));
            return;
        }
        ready = false;
        Log.i(TAG, "show " + adUnitId);
        // Here onAdHidden is queued right behind onAdDisplayed, while the MAX SDK calls it only
        // once the user closes the ad.
        post(l -> l.onAdDisplayed(ad));
        onShown();
        post(l -> l.onAdRevenuePaid(ad));
        post(l -> l.onAdHidden(ad));
    }

    void onShown() {
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    void post(final Consumer<MaxAdListener> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call(callback);
            }
        });
    }

    private void call(Consumer<MaxAdListener> callback) {
        if (listener != null) {
            callback.accept(listener);
        }
    }
}
