/*
 * Wraps one banner View and the adapter that fills it, starting hidden. Setting a new adapter
 * destroys the old one, asks the new adapter to show into this container, and makes the view
 * visible only if setLoaded(true) was called earlier.
 */
package com.lansaren.opensdk.ad.base.banner;

import android.app.Activity;
import android.view.View;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.common.log.Logger;

public class BannerAdViewContainer {
    private final View adView;
    private boolean loaded = false;
    private boolean emptyState = true;
    private BannerAdAdapter adAdapter;
    private Activity activity;

    public BannerAdViewContainer(Activity activity, View adView) {
        this.adView = adView;
        this.activity = activity;
        // Starts hidden so an empty banner never takes up layout space.
        setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }

    public BannerAdAdapter getAdAdapter() {
        return adAdapter;
    }

    public void setAdAdapter(BannerAdAdapter adAdapter) {
        try {
            // The previous adapter is destroyed before it is replaced, so only one adapter is tied
            // to the view at any time.
            if (this.adAdapter != null) {
                this.adAdapter.destroy();
            }
            this.adAdapter = adAdapter;
            this.adAdapter.showAd(this);
            this.emptyState = false;
            // Visibility is only turned on here; if loaded is set later, the caller has to call
            // setVisibility itself.
            if (this.isLoaded()) {
                setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception, including one from showAd, is logged and swallowed, which can leave
            // the old adapter destroyed and the new one half shown.
            Logger.debug("BannerAdViewContainer", "updateNativeAd error", e);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setEmptyState(boolean emptyState) {
        this.emptyState = emptyState;
    }
    public View getAdView() {
        return adView;
    }
}
