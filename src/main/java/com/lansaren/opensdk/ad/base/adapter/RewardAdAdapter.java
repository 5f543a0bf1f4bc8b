/*
 * Rewarded ads keep the interstitial show, reset and close behaviour unchanged. Rewards are
 * reported through notifyRewarded.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class RewardAdAdapter extends InterstitialAdAdapter {
    public RewardAdAdapter(Context context, AdKey key) {
        super(context, key);
    }
}
