/*
 * Controller bound to the rewarded format; everything else is inherited from the base controller.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdFormat;

class RewardAdController extends BaseAdController {

    public RewardAdController(Context context) {
        super(context, AdFormat.REWARDED);
    }
}
