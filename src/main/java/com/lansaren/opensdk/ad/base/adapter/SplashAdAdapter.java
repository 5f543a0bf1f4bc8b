/*
 * Base for splash ad adapters. showAd runs the subclass's showSplash only when an ad is loaded,
 * then marks it used. The caller sets the activity, container and SplashAdView beforehand; of
 * these, only the view is visible to subclasses.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.listener.SplashAdView;
import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class SplashAdAdapter extends BaseAdAdapter {
    protected SplashAdView view;
    private Activity activity;
    private ViewGroup container;

    public SplashAdAdapter(Context context, AdKey key) {
        super(context, key);
    }

    public final boolean showAd() {
        // Unlike InterstitialAdAdapter.show, no reset task is scheduled here.
        if (isLoaded()) {
            showSplash();
            loaded = false;
            return true;
        } else {
            // Returns false with no side effects when nothing is loaded.
            return false;
        }
    }

    protected abstract void showSplash();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setView(SplashAdView view) {
        this.view = view;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
