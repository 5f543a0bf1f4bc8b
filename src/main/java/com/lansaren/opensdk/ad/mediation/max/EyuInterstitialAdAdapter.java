/*
 * Adapts a MAX interstitial to InterstitialAdAdapter. doLoad creates the ad object when none
 * exists and starts a load, and the listener forwards MAX events to the base class. Readiness
 * comes straight from MAX. A timeout during loading discards the ad object, and closing the ad
 * runs teardown before listeners are told.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdRevenue;

public class EyuInterstitialAdAdapter extends InterstitialAdAdapter {

    private MaxInterstitialAd interstitialAd;
    /**
     * Closing reaches the base class through notifyClosed, which this class overrides to tear down
     * first.
     */
    private final MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            onLoaded();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            onLoadFailed(error.getCode(), error.getMessage() + "--" + error.getAdLoadFailureInfo());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            show();
            notifyImpression();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            onShowFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            notifyClicked();
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            AdRevenue adRevenue = new AdRevenue();
            adRevenue.setValue(ad.getRevenue());
            notifyRevenuePaid(adRevenue);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            notifyClosed();
        }
    };

    public EyuInterstitialAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    @Override
    protected void doLoad() {
        if (interstitialAd == null) {
            // Built with the Activity stored in AdConfigManager, not with a Context.
            interstitialAd = new MaxInterstitialAd(getAdKey().getKey(), AdConfigManager.getInstance().getActivity());
            interstitialAd.setListener(adListener);
        }
        interstitialAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity argument is not used; MAX shows on the Activity given at creation. The
        // field must be non-null, which holds after a load has created it.
        interstitialAd.showAd();
    }

    @Override
    public boolean isLoaded() {
        // False before the first load, after the ad object was discarded, or while MAX is not yet
        // ready.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void onTimeout() {
        // The ad object is discarded only while a load is in progress. Clearing the listener first
        // keeps a late load result from reaching this adapter, and nulling the field makes the
        // next doLoad create a new instance.
        if (isLoading()) {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }
        super.onTimeout();
    }

    @Override
    protected void notifyClosed() {
        // Teardown runs first, and only then are close listeners notified.
        doDestroy();
        super.notifyClosed();
    }
}
