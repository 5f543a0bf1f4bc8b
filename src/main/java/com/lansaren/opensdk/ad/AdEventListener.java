/*
 * The callback interface the app implements and passes to EyuAdManager.init. Each method receives
 * the EyuAd concerned, and load failures also receive the AdError.
 */
package com.lansaren.opensdk.ad;

import com.lansaren.opensdk.ad.base.model.AdError;

/**
 * Ad events that reach the app. A failed show arrives through onAdClosed.
 */
public interface AdEventListener {
    void onAdReward(EyuAd ad);

    void onAdLoaded(EyuAd ad);

    void onAdShowed(EyuAd ad);

    void onAdClosed(EyuAd ad);

    void onAdClicked(EyuAd ad);

    void onDefaultNativeAdClicked(EyuAd ad);

    void onAdLoadFailed(EyuAd ad, AdError error);

    void onImpression(EyuAd ad);

    void onAdRevenuePaid(EyuAd ad);
}
