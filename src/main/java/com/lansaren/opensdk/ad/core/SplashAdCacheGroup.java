/*
 * Cache group for splash ads that shows each ad the moment it finishes loading, instead of keeping
 * it ready in the cache. The view, activity and container are attached to the first adapter in the
 * list, and only then is its load started. Resume and stop callbacks are forwarded to that same
 * first adapter.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.AdEventListener;
import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.SplashAdAdapter;
import com.lansaren.opensdk.ad.base.listener.SplashAdView;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.List;
import java.util.Set;

class SplashAdCacheGroup extends BaseAdCacheGroup<SplashAdAdapter> {

    @Override
    public void init(Context context, String adCacheId, AdEventListener adEventListener) {
        super.init(context, adCacheId, adEventListener);
    }

    @Override
    public LoadController<SplashAdAdapter> createLoadStrategy() {
        return new DefaultLoadController<SplashAdAdapter>() {
            @Override
            public boolean onAdLoaded(SplashAdAdapter adapter) {
                // The base result is returned unchanged. showAd runs only when the adapter itself
                // reports isLoaded, so a load callback that leaves the adapter not ready shows
                // nothing.
                boolean isLoaded = super.onAdLoaded(adapter);
                // 开屏广告加载成功后立即调用显示
                if (adapter.isLoaded()) {
                    adapter.showAd();
                }
                return isLoaded;
            }
        };
    }

    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.SPLASH_AD_ADAPTERS;
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.SPLASH;
    }

    @Override
    public boolean isAdLoaded() {
        // Always false, because splash ads are shown on load and never sit in the cache waiting
        // for a later show call.
        return false;
    }

    /**
     * Only the first adapter is used, and an empty list does nothing. The view, activity and
     * container must be set before load(), because onAdLoaded calls showAd straight away. The
     * EVENT_LOADING report carries that adapter's key.
     */
    public void show(Activity activity, ViewGroup container, SplashAdView splashAdView) {
        List<SplashAdAdapter> adapterList = getLoadController().getAdapterList();
        if (adapterList.size() > 0) {
            SplashAdAdapter adapter = adapterList.get(0);
            getLoadController().getEventReporter().reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
            adapter.setView(splashAdView);
            adapter.setActivity(activity);
            adapter.setContainer(container);
            adapter.load();
        }
    }

    public void onResume(Activity activity) {
        List<SplashAdAdapter> adapterList = getLoadController().getAdapterList();
        if (adapterList.size() > 0) {
            SplashAdAdapter adapter = adapterList.get(0);
            adapter.onResume(activity);
        }
    }

    /**
     * The activity's stop is passed to the adapter as a pause; the adapter has no separate stop
     * call.
     */
    public void onStop(Activity activity) {
        List<SplashAdAdapter> adapterList = getLoadController().getAdapterList();
        if (adapterList.size() > 0) {
            SplashAdAdapter adapter = adapterList.get(0);
            adapter.onPause(activity);
        }
    }
}
