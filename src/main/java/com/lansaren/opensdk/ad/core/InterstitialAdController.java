/*
 * Controller bound to the interstitial format, passing it to the base controller with the given
 * context.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdFormat;

class InterstitialAdController extends BaseAdController {

    public InterstitialAdController(Context context) {
        super(context, AdFormat.INTERSTITIAL);
    }

}
