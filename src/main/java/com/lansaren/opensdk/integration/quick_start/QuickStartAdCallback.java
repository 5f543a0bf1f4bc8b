/*
 * Gives the quick-start entry point its own name for the ad event listener type, adding no
 * members.
 */
package com.lansaren.opensdk.integration.quick_start;

import com.lansaren.opensdk.ad.AdEventListener;

public interface QuickStartAdCallback extends AdEventListener {
}
