/*
 * Routes ad requests for one ad format from an ad place id to a cache group, and relays the
 * groups' ad events to one outside listener. init builds the groups once. Each cache setting whose
 * id at least one ad place references, and whose type matches this format, gets a new group keyed
 * by that cache id. That group is initialised with this controller as its listener. Every load,
 * show and loaded check looks the place up in AdConfigManager, takes its cache group id and uses
 * the matching group, so calls made before init find no group and do nothing or return false.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.AdEventListener;
import com.lansaren.opensdk.ad.EyuAd;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.model.AdCache;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdPlace;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.common.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class BaseAdController implements CommonBaseAdController, AdEventListener {
    /**
     * Uses the runtime class's simple name, so subclasses log under their own name.
     */
    protected String tag = getClass().getSimpleName();

    private final Context mContext;
    protected AdEventListener mAdsListener;
    protected final AdFormat mAdFormat;


    /**
     * Starts as an immutable empty map so lookups before init return null instead of throwing;
     * init replaces it with the built map.
     */
    protected Map<String, BaseAdCacheGroup<?>> mAdCacheGroupMap = Collections.emptyMap();
    /**
     * Once set, later init calls are ignored, so the first listener and the first built groups
     * stay in use.
     */
    private boolean isInit;

    public BaseAdController(Context context, AdFormat format) {
        mAdFormat = format;
        mContext = context;
    }

    @Override
    public void init(AdEventListener adsListener) {
        if (!isInit) {
            isInit = true;
            mAdsListener = adsListener;
            //初始化广告缓存组(相同广告位key的广告适配器合并为一个广告缓存组)
            mAdCacheGroupMap = initAdCacheGroupByType(mContext, this);
        }
    }

    /**
     * 自动加载
     */
    public void autoLoad() {
        // Applies the same filter as init, then loads only groups whose setting has autoLoad on;
        // for example, with places A and B both pointing at cache c1 and a cache c2 that no place
        // references, only c1 can be loaded.
        Map<String, AdCache> cacheSetting = AdConfigManager.getInstance().getAdCacheSettings();
        Map<String, AdPlace> adPlaceSettings = AdConfigManager.getInstance().getAdPlaceSettings();
        // A set, so a cache group shared by several places appears once and gets one group.
        Set<String> cacheIds = new HashSet<>();
        for (AdPlace adPlace : adPlaceSettings.values()) {
            cacheIds.add(adPlace.getCacheGroupId());
        }
        for (AdCache groupSetting : cacheSetting.values()) {
            if (cacheIds.contains(groupSetting.getId()) && mAdFormat.getLabel().equalsIgnoreCase(groupSetting.getType())) {
                BaseAdCacheGroup<?> cacheGroup = mAdCacheGroupMap.get(groupSetting.getId());
                // The group is absent when init has not run or when createGroup had no case for
                // this format.
                if (cacheGroup != null && groupSetting.isAutoLoad()) {
                    cacheGroup.loadAd();
                }
            }
        }
    }

    private Map<String, BaseAdCacheGroup<?>> initAdCacheGroupByType(Context context, AdEventListener adsListener) {
        Map<String, AdCache> cacheSetting = AdConfigManager.getInstance().getAdCacheSettings();
        Map<String, AdPlace> adPlaceSettings = AdConfigManager.getInstance().getAdPlaceSettings();

        Set<String> cacheIds = new HashSet<>();
        for (AdPlace adPlace : adPlaceSettings.values()) {
            cacheIds.add(adPlace.getCacheGroupId());
        }

        Map<String, BaseAdCacheGroup<?>> adCacheGroupMap = new HashMap<>();
        for (AdCache groupSetting : cacheSetting.values()) {

            // The type comparison ignores case, so a setting type that differs from the format
            // label only in letter case still matches.
            if (cacheIds.contains(groupSetting.getId()) && mAdFormat.getLabel().equalsIgnoreCase(groupSetting.getType())) {
                BaseAdCacheGroup<?> cacheGroup = createGroup(mAdFormat);

                if (cacheGroup != null) {
                    // Passing this controller as the listener makes group events come back through
                    // the AdEventListener methods below, which forward them to mAdsListener.
                    adCacheGroupMap.put(groupSetting.getId(), cacheGroup);
                    cacheGroup.init(context, groupSetting.getId(), adsListener);
                }
            }

        }
        return adCacheGroupMap;
    }

    private BaseAdCacheGroup<?> createGroup(AdFormat format) {
        BaseAdCacheGroup<?> cacheGroup = null;
        // A format with no case leaves the group null, and that cache id is then left out of the
        // map.
        switch (format) {
            case NATIVE:
                cacheGroup = new NativeAdCacheGroup();
                break;
            case REWARDED:
                cacheGroup = new RewardAdCacheGroup();
                break;
            case INTERSTITIAL:
                cacheGroup = new InterstitialAdCacheGroup();
                break;
            case REWARDED_INTERSTITIAL:
                cacheGroup = new InterRewardAdCacheGroup();
                break;
            case BANNER:
                cacheGroup = new BannerAdCacheGroup();
                break;
            case SPLASH:
                cacheGroup = new SplashAdCacheGroup();
                break;
        }
        return cacheGroup;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd(String adPlaceId) {
        Logger.info(tag, "loadAd adPlaceId = " + adPlaceId);
        // An unknown place, or a place whose group was not built, only logs a warning inside
        // getAdCacheGroup, so nothing loads.
        BaseAdCacheGroup<?> cacheGroup = getAdCacheGroup(adPlaceId);
        if (cacheGroup != null) {
            cacheGroup.loadAd();
        }

    }

    @Override
    public void loadAllAd(String adPlaceId) {
        Logger.info(tag, "loadAd loadAllAd = " + adPlaceId);
        BaseAdCacheGroup<?> cacheGroup = getAdCacheGroup(adPlaceId);
        if (cacheGroup != null) {
            cacheGroup.loadAll();
        }

    }

    /**
     * 显示广告
     */
    @Override
    public void show(Activity activity, String adPlaceId) {
        // Same as the three-argument show with no runnable.
        show(activity, adPlaceId, null);
    }

    @Override
    public void show(Activity activity, String adPlaceId, Runnable runnable) {
        Logger.info(tag, "show Ad  adPlaceId = " + adPlaceId);
        BaseAdCacheGroup<?> cacheGroup = getAdCacheGroup(adPlaceId);
        if (cacheGroup != null) {
            // The runnable is handed to the group unchanged.
            cacheGroup.show(activity, runnable);
        }
    }

    @Override
    public void show(final Activity activity, final ViewGroup adPlaceView, final String adPlaceId) {

    }

    @Override
    public boolean isAdLoaded(String adPlaceId) {
        // Looks the group up directly rather than through getAdCacheGroup, so the check neither
        // changes the group's recorded place id nor logs a warning on a miss.
        AdPlace adPlaceSetting = AdConfigManager.getInstance().getAdPlaceSetting(adPlaceId);
        if (adPlaceSetting != null) {
            String cacheGroupId = adPlaceSetting.getCacheGroupId();
            BaseAdCacheGroup<?> cacheGroup = mAdCacheGroupMap.get(cacheGroupId);
            if (cacheGroup != null) {
                return cacheGroup.isAdLoaded();
            }
        }
        return false;
    }

    /**
     * Same direct lookup as isAdLoaded, delegating to the group's isHighGroupLoaded; false when
     * the place or its group is missing.
     */
    public boolean isHighGroupLoaded(String adPlaceId) {
        AdPlace adPlaceSetting = AdConfigManager.getInstance().getAdPlaceSetting(adPlaceId);
        if (adPlaceSetting != null) {
            String cacheGroupId = adPlaceSetting.getCacheGroupId();
            BaseAdCacheGroup<?> cacheGroup = mAdCacheGroupMap.get(cacheGroupId);
            if (cacheGroup != null) {
                return cacheGroup.isHighGroupLoaded();
            }
        }
        return false;
    }
    @Override
    public void onResume(Activity activity) {
    }


    @Override
    public void onPause(Activity activity) {

    }
    @Override
    public void onStop(Activity activity) {

    }
    @Override
    public void onDestroy(Activity activity) {
    }

    public void onAppVisibleChange(boolean isVisible) {
        // Iterates over a copied set of the groups rather than over the map's live values view.
        Set<BaseAdCacheGroup<?>> groups = new HashSet<>(mAdCacheGroupMap.values());
        for (BaseAdCacheGroup<?> group : groups) {
            group.onAppVisibleChange(isVisible);
        }
    }


    protected BaseAdCacheGroup<?> getAdCacheGroup(String adPlaceId) {
        AdPlace adPlaceSetting = AdConfigManager.getInstance().getAdPlaceSetting(adPlaceId);
        if (adPlaceSetting != null) {
            String cacheGroupId = adPlaceSetting.getCacheGroupId();
            BaseAdCacheGroup<?> cacheGroup = mAdCacheGroupMap.get(cacheGroupId);
            if (cacheGroup != null) {
                // Several places can share one cache group, and loadAd, loadAllAd and show all
                // pass through here, so the group holds the place id of the latest of those calls.
                cacheGroup.setAdPlaceId(adPlaceId);
                return cacheGroup;
            }
        }
        Logger.warn(tag, "CacheGroup is null for adPlaceId = " + adPlaceId);
        return null;
    }

    protected <T extends BaseAdAdapter> T getAvailableAdapter(String adPlaceId) {
        // The cast is unchecked; if the caller expects a different adapter type than the group
        // returns, the ClassCastException appears at the caller's assignment.
        return (T) getAdCacheGroup(adPlaceId).getAvailableAdapter();
    }


    @Override
    public void onAdReward(EyuAd ad) {
        // Each callback forwards only when a listener is set, since init may have been given null.
        if (mAdsListener != null) {
            mAdsListener.onAdReward(ad);
        }
    }

    @Override
    public void onAdLoaded(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoaded(ad);
        }
    }


    @Override
    public void onAdShowed(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onAdShowed(ad);
        }
    }

    @Override
    public void onAdClosed(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClicked(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onAdClicked(ad);
        }
    }

    @Override
    public void onDefaultNativeAdClicked(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onDefaultNativeAdClicked(ad);
        }
    }

    @Override
    public void onAdLoadFailed(EyuAd ad, AdError error) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoadFailed(ad, error);
        }
    }

    @Override
    public void onImpression(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onImpression(ad);
        }
    }

    @Override
    public void onAdRevenuePaid(EyuAd ad) {
        if (mAdsListener != null) {
            mAdsListener.onAdRevenuePaid(ad);
        }
    }


}
