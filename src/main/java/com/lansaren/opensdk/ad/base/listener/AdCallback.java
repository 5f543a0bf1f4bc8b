/*
 * Single callback with no arguments; AdLoader holds one as its callback field.
 */
package com.lansaren.opensdk.ad.base.listener;

public interface AdCallback {
    void onEvent();
}
