/*
 * Base for full-screen ads. show displays a loaded ad once, marks it used and schedules the reset
 * timer. Closing cancels that timer and ends the showing state.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class InterstitialAdAdapter extends BaseAdAdapter {
    public InterstitialAdAdapter(Context context, AdKey key) {
        super(context, key);
    }

    public final boolean show(Activity activity) {
        if (isLoaded()) {
            doShow(activity);
            // loaded is cleared, so the same ad cannot be shown twice. A new load() fails with
            // -13002 until the reset task runs or the ad closes.
            scheduleResetTask();
            loaded = false;
            return true;
        } else {
            return false;
        }
    }

    protected abstract void doShow(Activity activity);

    @Override
    protected void doDestroy() {
        cancelResetTask();
    }

    @Override
    protected void notifyClosed() {
        doDestroy();
        super.notifyClosed();
    }
}
