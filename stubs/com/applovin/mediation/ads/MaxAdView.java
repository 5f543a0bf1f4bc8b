/*
 * Stand-in for the AppLovin MAX SDK's banner view (an ad service, not rebuilt here): a loaded ad
 * is a solid placeholder, displayed once the view is attached to a window.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private final String adUnitId;
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private boolean loaded;
    private boolean displayed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.ad = new MaxAd();
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxError error = MaxFullscreenAd.fillError(adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(MaxFullscreenAd.TAG, "load banner " + adUnitId + (error == null ? ": filled" : ": failed, " + error.getMessage()));
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                    return;
                }
                loaded = true;
                displayed = false;
                setBackgroundColor(Color.rgb(33, 150, 243));
                listener.onAdLoaded(ad);
                if (isAttachedToWindow()) {
                    display();
                }
            }
        }, MaxFullscreenAd.LOAD_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            display();
        }
    }

    private void display() {
        if (!displayed && listener != null) {
            displayed = true;
            listener.onAdDisplayed(ad);
        }
    }

    /**
     * The stand-in never refreshes a banner by itself, so there is nothing to stop or start.
     */
    public void stopAutoRefresh() {
    }

    /**
     * Empty as well, while in the MAX SDK this resumes the banner's periodic refresh.
     */
    public void startAutoRefresh() {
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
