/*
 * Controller bound to the rewarded-interstitial format; all behaviour comes from the base
 * controller with that format passed in.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdFormat;

class InterRewardAdController extends BaseAdController {

    public InterRewardAdController(Context context) {
        super(context, AdFormat.REWARDED_INTERSTITIAL);
    }
}
