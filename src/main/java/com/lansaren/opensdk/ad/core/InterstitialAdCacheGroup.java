/*
 * Interstitial cache group: it picks the interstitial adapter set and format, starts loading any
 * adapter not yet loaded, and on show displays the first loaded adapter in list order or, when
 * none is ready, starts a load and runs the caller's fallback.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.log.Logger;

import java.util.List;
import java.util.Set;

class InterstitialAdCacheGroup extends BaseAdCacheGroup<InterstitialAdAdapter> {
    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.INTERSTITIAL_AD_ADAPTERS;
    }

    /**
     * load every adapter that is not loaded yet
     */
    @Override
    public void loadAll() {
        Logger.info(TAG, "loadAllIfNotLoadedExists   adPlaceId" + mAdPlaceId);
        List<InterstitialAdAdapter> adapterList = getLoadController().getAdapterList();
        for (InterstitialAdAdapter adapter : adapterList) {
            if (!adapter.isLoaded()) {
                adapter.load();
                // The loading event is reported per adapter right after its load starts, keyed by
                // that adapter's ad key; adapters already loaded are skipped and get no event.
                getLoadController().getEventReporter().reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
            }
        }
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public void show(Activity activity) {
        show(activity, null);
    }

    @Override
    public void show(Activity activity, Runnable runnable) {
        Logger.info(TAG, "showAd");

        List<InterstitialAdAdapter> adapterList = getLoadController().getAdapterList();
        boolean hasLoadedAd = false;
        for (InterstitialAdAdapter adapter : adapterList) {
            if (adapter.isLoaded()) {
                hasLoadedAd = true;
                adapter.show(activity);
                break;
            }
        }
        // The fallback runs only on the no-ad path, right after the load is started, so the caller
        // can continue instead of waiting; a null runnable is allowed.
        if (!hasLoadedAd) {
            loadAd();
            if (runnable != null) {
                runnable.run();
            }
        }

    }
}
