/*
 * Base for banner ad adapters. showAd gets the subclass's banner view, places it in the
 * container's view group and starts a load if no ad is loaded yet. Any exception during that
 * sequence is logged, not thrown.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.banner.BannerAdViewContainer;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.common.log.Logger;

public abstract class BannerAdAdapter extends BaseAdAdapter {
    public BannerAdAdapter(Context context, AdKey key) {
        super(context, key);
    }

    public void showAd(BannerAdViewContainer adContainer) {
        try {
            View adView = getBannerView();
            if (adView == null) {
                Logger.warn(logTag, "showAd mAdView is null");
                return;
            }
            attachView(adView, adContainer);
            // Attaching comes first, so the view is already in place when the load finishes. While
            // a load is already running, load() does nothing. While the ad counts as showing,
            // load() reports failure -13002.
            if (!isLoaded()) {//如果没有缓存，主动加载
                load();
            }
            Logger.info(logTag, "showAd");
        } catch (Exception e) {
            Logger.error(logTag, "showAd", e);
        }
    }

    protected void attachView(View adView, BannerAdViewContainer adContainer) {
        // A view may have only one parent, and Android's addView throws for a child that already
        // has one. So the view is first detached from any earlier container.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        View adViewContainer = adContainer.getAdView();
        // If the container's view is not a ViewGroup, nothing is attached and no error is
        // reported.
        if (adViewContainer instanceof ViewGroup) {
            ((ViewGroup) adViewContainer).removeAllViews();
            ((ViewGroup) adViewContainer).addView(adView);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    protected abstract View getBannerView();

    @Override
    protected void notifyImpression() {
        super.notifyImpression();
    }
}
