/*
 * Wraps a MAX banner view behind BannerAdAdapter. doLoad creates the view once and then reloads
 * that same view. The listener turns MAX callbacks into the base class's loaded, impression,
 * click, revenue and failure events. doDestroy releases the view, so the next load builds a new
 * one.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdRevenue;

/**
 * AppLovin MAX banner. Auto refresh is stopped after creation, after each load and while the
 * activity is paused; a resume starts it again.
 */
public class EyuBannerAdAdapter extends BannerAdAdapter {

    private MaxAdView adView;
    /**
     * Hidden, expanded and collapsed events are ignored; only load, display, click, revenue and
     * failure events reach the base class.
     */
    private final MaxAdViewAdListener adListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            adView.stopAutoRefresh();
            onLoaded();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            show();
            notifyImpression();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            notifyClicked();
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            AdRevenue adRevenue = new AdRevenue();
            // Only the revenue amount is filled in; no other AdRevenue fields are set from the MAX
            // ad.
            adRevenue.setValue(ad.getRevenue());
            notifyRevenuePaid(adRevenue);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // The reported message joins the MAX message and its load-failure info as
            // "<message>--<failure info>".
            onLoadFailed(error.getCode(), error.getMessage() + "--" + error.getAdLoadFailureInfo());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            onShowFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        @Override
        public void onAdExpanded(MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }
    };

    public EyuBannerAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    @Override
    protected void doLoad() {
        // The view is created with the Activity stored by SdkInitializer.init, so that call must
        // come first. Its height is 50 dp converted to pixels, which is 100 px at density 2.0, and
        // it is as wide as its parent.
        if (adView == null) {
            adView = new MaxAdView(getAdKey().getKey(), AdConfigManager.getInstance().getActivity());
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(context, 50)));
            adView.stopAutoRefresh();
            adView.setListener(adListener);
        }
        // Every doLoad after the first one reloads the same view.
        adView.loadAd();
    }

    @Override
    protected View getBannerView() {
        return adView;
    }

    @Override
    protected void doDestroy() {
        // The listener is cleared before destroy so that late MAX callbacks do not reach this
        // adapter. Nulling the field makes the next doLoad build a fresh view. The loading flag is
        // reset even when no view exists.
        if (adView != null) {
            adView.setListener(null);
            adView.destroy();
            adView = null;
        }
        loading = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }
}
