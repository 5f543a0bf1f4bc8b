/*
 * Callbacks a load controller receives from its adapters, plus a load trigger and a hook for when
 * the retry budget runs out.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.model.AdError;

public interface LoadControllerListener<T> {

    void load();

    boolean onAdLoaded(T adapter);

    boolean onAdShowed(T adapter);

    boolean onAdClosed(T adapter);

    boolean onLoadFailed(T adapter, AdError error);

    void onFailedMaxTryCount();
}
