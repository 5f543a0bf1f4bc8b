/*
 * Base for native ad adapters. bindActivity stores the holder's current Activity in the adapter.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.banner.ActivityHolder;
import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class NativeAdAdapter extends BaseAdAdapter {
    private Activity activity;

    public NativeAdAdapter(Context context, AdKey key) {
        super(context, key);
    }

    public void bindActivity(ActivityHolder activityHolder) {
        // The Activity is read once, at bind time.
        this.activity = activityHolder.getActivity();
    }

}
