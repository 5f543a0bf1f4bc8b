/*
 * Shows banner ads inside app view groups and keeps one banner container per activity and
 * placement id. show reuses or creates the container, then attaches a ready adapter or asks for a
 * load when none is ready. When a banner later loads, onAdLoaded attaches it to the empty
 * container of the most recently registered activity. Activity pause and resume are passed on to
 * the attached adapters, and onDestroy destroys them and drops that activity's entries.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.EyuAd;
import com.lansaren.opensdk.ad.base.banner.BannerAdViewContainer;
import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

class BannerAdController extends BaseAdController {

    /**
     * Maps activity to placement id to container. An activity's entry, which holds the Activity
     * itself, stays until onDestroy is called for it.
     */
    private final HashMap<Activity, Map<String, BannerAdViewContainer>> mBannerAdViewContainerMap = new HashMap<>();
    /**
     * Gets one entry per newly cached container, so an activity with two placements appears twice;
     * peekLast is the activity that last got a new container, which need not be the one in front.
     */
    private LinkedList<Activity> mActivities = new LinkedList<>();

    public BannerAdController(Context applicationContext) {
        super(applicationContext, AdFormat.BANNER);
    }

    @Override
    public void show(final Activity activity, ViewGroup viewGroup, String adPlaceId) {

        Logger.debug(tag, "showBannerAd adPlaceId = " + adPlaceId);
        try {
            BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainer(activity, viewGroup, adPlaceId);
            //如果有广告适配器，直接展示，如果没有，请求加载广告.
            bannerAdViewContainer.setLoaded(true);
            bannerAdViewContainer.setEmptyState(true);
            // With no ready adapter the container stays empty for now, and onAdLoaded fills it
            // once the requested load finishes.
            BannerAdAdapter adapter = getAvailableAdapter(adPlaceId);
            if (adapter != null) {
                bannerAdViewContainer.setAdAdapter(adapter);
            } else {
                loadAd(adPlaceId);
            }
        } catch (Exception e) {
            // Any exception is only logged at debug level, and show returns with nothing attached.
            Logger.debug(tag, "showBannerAd error", e);
        }
    }

    @Override
    public void onAdLoaded(EyuAd eyuAd) {
        super.onAdLoaded(eyuAd);
        if (eyuAd.getAdFormat() == AdFormat.BANNER) {
            // Only the last registered activity is checked; an empty container for the same
            // placement in an older activity is not filled here.
            Activity activity = mActivities.peekLast();
            if(activity != null && mBannerAdViewContainerMap.containsKey(activity)){
                BannerAdViewContainer bannerAdViewContainer = mBannerAdViewContainerMap.get(activity).get(eyuAd.getAdPlaceId());
                // A container that already has an adapter keeps it.
                if (bannerAdViewContainer != null && bannerAdViewContainer.getAdAdapter() == null) {
                    BannerAdAdapter adapter = getAvailableAdapter(eyuAd.getAdPlaceId());
                    if (adapter != null) {
                        bannerAdViewContainer.setAdAdapter(adapter);
                    }
                }
            }
        }
    }

    /**
     * Returns false only when a cached container has an adapter that is loaded or loading; a
     * missing container or adapter counts as failed. For example, an adapter with isLoaded false
     * and isLoading true gives false.
     */
    public boolean isBannerLoadFailed(Activity activity, String adPlaceId) {
        BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainerFromCache(activity, adPlaceId);
        if (bannerAdViewContainer != null) {
            BannerAdAdapter adapter = bannerAdViewContainer.getAdAdapter();
            if (adapter != null) {
                return !(adapter.isLoaded() || adapter.isLoading());
            }
        }
        return true;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Activities that never showed a banner have no map and are skipped.
        Map<String, BannerAdViewContainer> containerMap = mBannerAdViewContainerMap.get(activity);
        if (containerMap != null) {
            Set<Map.Entry<String, BannerAdViewContainer>> entries = containerMap.entrySet();
            for (Map.Entry<String, BannerAdViewContainer> entry : entries) {
                BannerAdViewContainer container = entry.getValue();
                BannerAdAdapter adAdapter = container.getAdAdapter();
                if (adAdapter != null) {
                    adAdapter.onResume();
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Map<String, BannerAdViewContainer> containerMap = mBannerAdViewContainerMap.get(activity);
        if (containerMap != null) {
            Set<Map.Entry<String, BannerAdViewContainer>> entries = containerMap.entrySet();
            for (Map.Entry<String, BannerAdViewContainer> entry : entries) {
                BannerAdViewContainer container = entry.getValue();
                BannerAdAdapter adAdapter = container.getAdAdapter();
                if (adAdapter != null) {
                    adAdapter.onPause();
                }
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Base handling runs first, then this activity's containers are torn down.
        removeBannerAdViewContainerCache(activity);
    }

    private BannerAdViewContainer getBannerAdViewContainer(Activity activity, ViewGroup viewGroup, String adPlaceId) {
        BannerAdViewContainer container = getBannerAdViewContainerFromCache(activity, adPlaceId);
        if (container == null) {
            container = new BannerAdViewContainer(activity, viewGroup);
            Logger.debug(tag, "init BannerAdViewContainer = " + container);
            putBannerAdViewContainerToCache(activity, container, adPlaceId);
        }
        return container;
    }

    private void putBannerAdViewContainerToCache(Activity activity, BannerAdViewContainer bannerAdViewContainer, String adPlaceId) {
        Map<String, BannerAdViewContainer> viewContainerMap = mBannerAdViewContainerMap.get(activity);
        if (viewContainerMap == null) {
            viewContainerMap = new HashMap<>();
            mBannerAdViewContainerMap.put(activity, viewContainerMap);
        }
        viewContainerMap.put(adPlaceId, bannerAdViewContainer);
        mActivities.add(activity);
    }

    /**
     * Looking up an unseen activity puts an empty map for it, even when nothing is found, and that
     * map stays until onDestroy removes it.
     */
    private BannerAdViewContainer getBannerAdViewContainerFromCache(Activity activity, String adPlaceId) {
        if (activity != null && adPlaceId != null) {
            Map<String, BannerAdViewContainer> viewContainerMap = mBannerAdViewContainerMap.get(activity);
            if (viewContainerMap == null) {
                viewContainerMap = new HashMap<>();
                mBannerAdViewContainerMap.put(activity, viewContainerMap);
            }
            return viewContainerMap.get(adPlaceId);
        }
        return null;
    }

    private void removeBannerAdViewContainerCache(Activity activity) {
        // Removes every occurrence of this activity, compared by identity.
        mActivities.removeIf(a -> a == activity);
        Map<String, BannerAdViewContainer> containerMap = mBannerAdViewContainerMap.remove(activity);
        if (containerMap != null) {
            Set<Map.Entry<String, BannerAdViewContainer>> entries = containerMap.entrySet();
            for (Map.Entry<String, BannerAdViewContainer> entry : entries) {
                BannerAdViewContainer container = entry.getValue();
                BannerAdAdapter adAdapter = container.getAdAdapter();
                if (adAdapter != null) {
                    // Each attached adapter is destroyed, then the inner map is emptied.
                    adAdapter.destroy();
                }
            }
            containerMap.clear();
        }
    }

}
