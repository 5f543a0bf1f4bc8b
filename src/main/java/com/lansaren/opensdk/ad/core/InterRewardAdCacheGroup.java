/*
 * Rewarded-interstitial cache group: it takes its platforms from the rewarded-interstitial adapter
 * set, tags itself with that format, and shows the first loaded adapter from its load controller's
 * list, or starts a new load when none is ready.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.List;
import java.util.Set;

class InterRewardAdCacheGroup extends BaseAdCacheGroup<InterstitialAdAdapter> {
    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return  AdapterConstant.INTER_REWARD_AD_ADAPTERS;
    }

    @Override
    public AdFormat initAdFormat() {
        return  AdFormat.REWARDED_INTERSTITIAL;
    }

    /**
     * Unlike the interstitial group, no fallback runs when nothing is loaded; the caller only
     * triggers a reload and gets no signal.
     */
    @Override
    public void show(Activity activity) {
        List<InterstitialAdAdapter> adapterList = getLoadController().getAdapterList();
        boolean hasLoadedAd = false;
        for (InterstitialAdAdapter adapter: adapterList) {
            if (adapter.isLoaded()) {
                hasLoadedAd = true;
                adapter.show(activity);
                break;
            }
        }
        if (!hasLoadedAd) {
            loadAd();
        }
    }
}
