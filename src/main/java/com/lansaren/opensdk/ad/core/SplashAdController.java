/*
 * Routes splash requests to the SplashAdCacheGroup for a placement id, and remembers which
 * placement each Activity used so later lifecycle callbacks reach the same group.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.listener.SplashAdView;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

class SplashAdController extends BaseAdController {

    /**
     * An entry is added in show and removed only in onDestroy; onStop and onResume read it without
     * removing it. A second show from the same Activity replaces the earlier placement id.
     */
    private final Map<Activity, String> mAdPlaceIdByActivity = new HashMap<>();

    public SplashAdController(Context context) {
        super(context, AdFormat.SPLASH);
    }

    /**
     * When no group exists for adPlaceId, nothing is recorded and nothing is shown.
     */
    public void show(Activity activity, ViewGroup container, String adPlaceId, SplashAdView splashAdView) {
        Logger.debug(tag, "loadAd adPlaceId = " + adPlaceId);
        SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(adPlaceId);
        if (adCacheGroup != null) {
            mAdPlaceIdByActivity.put(activity, adPlaceId);
            adCacheGroup.show(activity, container, splashAdView);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // remove is used here, unlike in onStop and onResume, so the map stops holding the
        // destroyed Activity.
        String adPlaceId = mAdPlaceIdByActivity.remove(activity);
        if (adPlaceId != null) {
            SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(adPlaceId);
            if (adCacheGroup != null) {
                adCacheGroup.destroy(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // Nothing is forwarded for an Activity that never called show.
        String adPlaceId = mAdPlaceIdByActivity.get(activity);
        if (adPlaceId != null) {
            SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(adPlaceId);
            if (adCacheGroup != null) {
                adCacheGroup.onStop(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        String adPlaceId = mAdPlaceIdByActivity.get(activity);
        if (adPlaceId != null) {
            SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(adPlaceId);
            if (adCacheGroup != null) {
                adCacheGroup.onResume(activity);
            }
        }
    }
}
