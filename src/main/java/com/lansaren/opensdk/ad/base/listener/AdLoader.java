/*
 * Base for loaders. init does nothing unless overridden, and load must be implemented to load with
 * an activity and options.
 */
package com.lansaren.opensdk.ad.base.listener;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdOptions;

public abstract class AdLoader {
    protected String name;
    protected AdCallback callback;

    public void init(Context context, AdOptions options) {

    }

    public abstract void load(Activity activity, AdOptions options);
}
