/*
 * Native ad controller that keeps, per activity and ad place id, a holder wrapping the view an ad
 * is rendered into. show finds or inflates that holder, makes it visible and hands it a loaded
 * adapter, or marks it loading and requests a load; when a native load completes, the holder of
 * the most recently cached activity is filled if it is still shown and waiting. hideNativeAd hides
 * the holder and preloads, and destroying an activity drops its holders and destroys their
 * adapters.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.EyuAd;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.ad.base.listener.NativeAdClickListener;
import com.lansaren.opensdk.ad.base.banner.ActivityHolder;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class NativeAdController extends BaseAdController {

    // key: activity, value: native ad view containers by ad place id; cleared when the activity is destroyed
    private final Map<Activity, Map<String, ActivityHolder>> mNativeAdViewContainerMap = new HashMap<>();
    /**
     * Activities in the order their holders were cached; an activity is added once per new holder,
     * so it can appear more than once, and the last entry is the one a finished load fills.
     */
    private final LinkedList<Activity> mActivities = new LinkedList<>();

    private final NativeAdClickListener mDefaultNativeClickListener = new NativeAdClickListener() {
        @Override
        public void onDefaultNativeAdClicked(NativeAdAdapter adapter, String adPlaceId) {
            if (mAdsListener != null) {
                mAdsListener.onDefaultNativeAdClicked(new EyuAd(
                        adapter.getAdKey().getKey(),
                        adPlaceId,
                        mAdFormat,
                        0,
                        adapter.getInfo().getName()));
            }
        }
    };

    public NativeAdController(Context context) {
        super(context, AdFormat.NATIVE);
    }

    //region custom interface
    @Override
    public void show(Activity activity, ViewGroup nativeAdViewContainerParentView, String adPlaceId) {
        try {
            Logger.info(tag, "showNativeAd adPlaceId = " + adPlaceId);
            ActivityHolder containerHolder = getNativeAdViewContainer(activity, nativeAdViewContainerParentView, adPlaceId);

            if (containerHolder == null) {
                Logger.warn(tag, "showNativeAd error, nativeAdViewContainer is null for place:" + adPlaceId);
                return;
            }

            // The holder is marked shown before an adapter is looked up, so a load that finishes
            // later can still find it through onNativeAdLoaded.
            containerHolder.setVisibility(View.VISIBLE);
            containerHolder.setShown(true);

            NativeAdAdapter adapter = getAvailableAdapter(adPlaceId);
            if (adapter != null) {
                containerHolder.setActivity(activity);
                containerHolder.setAdapter(adapter);
            } else {
                // This loading flag and the shown flag set above are what onNativeAdLoaded checks
                // before filling this holder.
                containerHolder.setLoading(true);
                loadAd(adPlaceId);
            }
        } catch (Exception e) {
            Logger.error(tag, "showNativeAd error", e);
        }
    }

    @Override
    public void onAdLoaded(EyuAd ad) {
        super.onAdLoaded(ad);

        // The base handling runs first for every format; only native loads try to fill a waiting
        // holder.
        if (ad.getAdFormat() == AdFormat.NATIVE) {
            onNativeAdLoaded(ad.getAdPlaceId());
        }
    }

    private void onNativeAdLoaded(String adPlaceId) {
        // Only the latest activity is checked: a holder waiting in an older activity is not filled
        // here.
        Activity latestActivity = mActivities.peekLast();
        if (latestActivity != null && mNativeAdViewContainerMap.containsKey(latestActivity)) {
            ActivityHolder nativeAdViewContainer = getNativeAdViewContainerFromCache(latestActivity, adPlaceId);
            if (nativeAdViewContainer != null && nativeAdViewContainer.isShown() && nativeAdViewContainer.isLoading()) {
                NativeAdAdapter adapter = getAvailableAdapter(adPlaceId);
                if (adapter != null) {
                    nativeAdViewContainer.setActivity(latestActivity);
                    nativeAdViewContainer.setAdapter(adapter);
                }

            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        removeNativeAdViewContainerCache(activity);
    }

    //endregion

    // region DefaultNativeAdView Holder
    private ActivityHolder getNativeAdViewContainerFromCache(Activity activity, String adPlaceId) {
        if (activity == null || adPlaceId == null) {
            return null;
        }
        // Looking up an activity with no entry also registers an empty map for it, so a lookup
        // alone makes the activity a key of the map.
        Map<String, ActivityHolder> nativeAdViewContainerMap = mNativeAdViewContainerMap.get(activity);
        if (nativeAdViewContainerMap == null) {
            nativeAdViewContainerMap = new HashMap<>();
            mNativeAdViewContainerMap.put(activity, nativeAdViewContainerMap);
        }
        return nativeAdViewContainerMap.get(adPlaceId);
    }

    private void putNativeAdViewContainerToCache(Activity activity, ActivityHolder holder, String adPlaceId) {
        // The activity is appended before the map update, keeping mActivities in step with holder
        // creation.
        mActivities.addLast(activity);
        Map<String, ActivityHolder> nativeAdViewContainerMap = mNativeAdViewContainerMap.get(activity);
        if (nativeAdViewContainerMap == null) {
            nativeAdViewContainerMap = new HashMap<>();
            mNativeAdViewContainerMap.put(activity, nativeAdViewContainerMap);
        }
        nativeAdViewContainerMap.put(adPlaceId, holder);
    }

    public void removeNativeAdViewContainerCache(Activity activity) {
        // removeIf drops every occurrence, including duplicates added by several holders of this
        // activity.
        mActivities.removeIf(a -> a == activity);
        Map<String, ActivityHolder> adPlaceIdViewMap = mNativeAdViewContainerMap.remove(activity);
        if (adPlaceIdViewMap != null) {
            for (Map.Entry<String, ActivityHolder> entry : adPlaceIdViewMap.entrySet()) {
                NativeAdAdapter adapter = entry.getValue().getAdapter();
                // Each holder loses its activity reference and its adapter is destroyed, so no
                // holder left over refers to the activity.
                entry.getValue().setActivity(null);
                if (adapter != null) {
                    adapter.destroy();
                }
            }
        }
    }

    private ActivityHolder getNativeAdViewContainer(Activity activity, ViewGroup parentView, String adPlaceId) {
        ActivityHolder nativeAdViewContainer = getNativeAdViewContainerFromCache(activity, adPlaceId);
        if (nativeAdViewContainer == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            Resources res = activity.getResources();
            String packageName = activity.getPackageName();

            // The layout name comes from config per place id and is resolved at runtime;
            // getIdentifier returns 0 for an unknown name, and a missing name or id falls back to
            // using the parent view itself as the container.
            String layoutName = AdConfigManager.getInstance().getNativeAdLayout(adPlaceId);
            if (layoutName != null && !layoutName.isEmpty()) {
                int layoutId = res.getIdentifier(layoutName, "layout", packageName);

                if (layoutId != 0) {
                    // Inflated without attaching so it can be wrapped first, then added to the
                    // parent explicitly below.
                    View nativeAdView = inflater.inflate(layoutId, parentView, false);
                    Logger.info(tag, "initNativeAdLayout nativeAdView = " + nativeAdView);
                    nativeAdViewContainer = new ActivityHolder(nativeAdView);
                    nativeAdViewContainer.setClickListener(mDefaultNativeClickListener);

                    Logger.info(tag, "initNativeAdLayout nativeAdViewContainer = " + nativeAdViewContainer);
                    parentView.addView(nativeAdView);
                } else {
                    nativeAdViewContainer = new ActivityHolder(parentView);
                }
            } else {
                nativeAdViewContainer = new ActivityHolder(parentView);
            }

            // Only newly built holders are cached; a cached holder is reused for the same activity
            // and place id even if a different parent view is passed.
            putNativeAdViewContainerToCache(activity, nativeAdViewContainer, adPlaceId);
        }

        nativeAdViewContainer.setAdPlaceId(adPlaceId);

        return nativeAdViewContainer;
    }


    public void hideNativeAd(Activity activity, String adPlaceId) {
        try {
            Logger.info(tag, "hideNativeAd adPlaceId = " + adPlaceId);

            ActivityHolder nativeAdViewContainer = getNativeAdViewContainerFromCache(activity, adPlaceId);

            if (nativeAdViewContainer == null) {
                Logger.warn(tag, "hideNativeAd error, nativeAdViewContainer is null for place:" + adPlaceId);
                return;
            }

            // The holder stays cached after hiding, so a later show reuses it; the load that
            // follows requests a new ad for the place.
            nativeAdViewContainer.setShown(false);
            nativeAdViewContainer.setVisibility(View.GONE);

            loadAd(adPlaceId);
        } catch (Exception e) {
            Logger.error(tag, "hideNativeAd error", e);
        }
    }

    //endregion
}
