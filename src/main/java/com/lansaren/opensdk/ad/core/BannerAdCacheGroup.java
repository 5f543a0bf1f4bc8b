/*
 * Banner form of the cache group: it supplies the banner format and the banner platform set, shows
 * nothing itself, and starts a load whenever no ready adapter is found.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.Set;

class BannerAdCacheGroup extends BaseAdCacheGroup<BannerAdAdapter> {

    @Override
    public void show(Activity activity) {
    }

    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.BANNER_AD_ADAPTERS;
    }

    @Override
    public BannerAdAdapter getAvailableAdapter() {
        BannerAdAdapter adapter = super.getAvailableAdapter();
        // The caller still gets null on this call; the load only prepares an adapter for a later
        // request.
        if (adapter == null) {
            loadAd();
        }
        return adapter;
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.BANNER;
    }
}
