/*
 * Receives an adapter's lifecycle events, each with the adapter that raised it; BaseAdAdapter
 * passes itself. Load results, revenue and show failures arrive on the main thread. The other
 * events arrive on the thread that raised them.
 */
package com.lansaren.opensdk.ad.base.listener;

import android.os.Bundle;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.model.AdRevenue;

public interface AdListener<T extends BaseAdAdapter> {
    void onAdLoaded(T adAdapter);

    void onAdShowFailed(T adAdapter, AdError error);

    void onImpression(T adAdapter);

    void onAdShowed(T adAdapter, Bundle bundle);

    void onAdClicked(T adAdapter);

    void onAdClosed(T adAdapter);

    void onRewarded(T adAdapter);

    void onAdRevenuePaid(T adAdapter, AdRevenue revenue);

    void onAdFailedLoad(T adAdapter, AdError error);

}
