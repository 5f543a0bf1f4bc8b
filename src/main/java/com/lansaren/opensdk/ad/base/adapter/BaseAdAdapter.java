/*
 * Shared load and show state for every ad adapter format. load() calls the subclass's doLoad under
 * a main-thread timeout. Subclasses report outcomes through onLoaded, onLoadFailed, onShowFailed
 * and the notify methods. These set the loading, loaded and resetPending flags and forward the
 * event to the AdListener. resetPending marks an ad as showing, and load() refuses while it is
 * set. Load, failure and revenue callbacks reach the listener on the main thread; the other notify
 * methods call it on the current thread.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lansaren.opensdk.ad.base.listener.AdListener;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdOptions;
import com.lansaren.opensdk.ad.base.model.AdRevenue;
import com.lansaren.opensdk.ad.base.model.Describable;
import com.lansaren.opensdk.common.log.Logger;

public abstract class BaseAdAdapter {
    /**
     * Network name, an underscore, then the concrete class's simple name. For example, network "n"
     * and class FooBanner give "n_FooBanner".
     */
    protected String logTag;

    protected Context context;
    protected AdKey adKey;
    private Describable info;
    private AdOptions options;
    /**
     * Bound to the main looper, so the timeout and reset tasks always run on the main thread.
     */
    protected final Handler handler;

    /**
     * Load timeout in milliseconds: 5000, i.e. five seconds.
     */
    private long loadTimeout = 5 * 1000;
    private LoadTimeoutTask loadTimeoutTask;
    private ResetShowingTask resetTask;
    protected boolean loading;

    protected boolean loaded;
    /**
     * Delay in milliseconds (3000) between scheduleResetTask and the clearing of resetPending.
     */
    protected int showDelay = 3 * 1000;
    /**
     * True while an ad counts as showing. It is set by scheduleResetTask, notifyShown and
     * notifyImpression. It is cleared by the reset task, notifyClosed, onShowFailed and destroy.
     */
    private boolean resetPending;

    AdListener<BaseAdAdapter> listener;

    public BaseAdAdapter(Context context, AdKey key) {
        this.logTag = key.getNetwork() + "_" + getClass().getSimpleName();
        this.context = context;
        this.adKey = key;
        this.loading = false;
        this.handler = new Handler(Looper.getMainLooper());

        this.resetTask = new ResetShowingTask();
    }

    public void setOptions(AdOptions options) {
        this.options = options;
    }

    public void setInfo(Describable info) {
        this.info = info;
    }

    public Describable getInfo() {
        return info;
    }

    protected abstract void doLoad();

    protected abstract void doDestroy();

    protected void startLoading() {
        loading = true;
        Logger.info(logTag, "start load ad,key = " + adKey.getId());
    }

    protected void onLoadFailed(int errorCode) {
        onLoadFailed(errorCode, null);
    }

    protected void onLoadFailed(int errorCode, String errorMessage) {
        Logger.warn(logTag, "OnAdFailedLoad,errorCode=" + errorCode + ",message=" + errorMessage);
        // The timeout is cancelled first, so a pending timeout cannot report a second failure for
        // the same load.
        cancelLoadTimeout();
        loading = false;
        loaded = false;
        // On the main thread the listener runs at once. From another thread it is posted and runs
        // after this method returns.
        runOnMain(() -> {
            if (listener != null) {
                listener.onAdFailedLoad(this, new AdError(errorCode, errorMessage));
            }
        });
    }

    /**
     * Also ends the showing state and drops the reset task, so the next load() can start
     * immediately.
     */
    protected void onShowFailed(int errorCode, String errorMessage) {
        Logger.warn(logTag, "notifyOnAdShowFailed,errorCode=" + errorCode + ",message=" + errorMessage);
        cancelLoadTimeout();
        cancelResetTask();
        resetPending = false;
        loading = false;
        loaded = false;
        runOnMain(() -> {
            if (listener != null) {
                listener.onAdShowFailed(this, new AdError(errorCode, errorMessage));
            }
        });
    }

    protected void onLoaded() {
        Logger.info(logTag, "notifyOnAdLoaded");
        cancelLoadTimeout();
        loading = false;
        loaded = true;
        runOnMain(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    protected void notifyRevenuePaid(AdRevenue revenue) {
        runOnMain(() -> {
            if (listener != null) listener.onAdRevenuePaid(this, revenue);
        });
    }

    protected void show() {
        notifyShown(null);
    }

    /**
     * The listener is called on the current thread here, unlike the load callbacks.
     */
    protected void notifyShown(Bundle info) {
        resetAfterShow();
        Logger.info(logTag, "notifyOnAdShowed,info" + info);
        if (listener != null) listener.onAdShowed(this, info);
    }

    /**
     * Cancels any scheduled reset. resetPending therefore stays true until notifyClosed,
     * onShowFailed, destroy or a later scheduleResetTask clears it.
     */
    private void resetAfterShow() {
        resetPending = true;
        loading = false;
        cancelResetTask();
        cancelLoadTimeout();
    }

    protected void cancelResetTask() {
        handler.removeCallbacks(resetTask);
    }

    /**
     * The same Runnable instance is posted each time, so cancelResetTask removes every pending
     * post of it.
     */
    protected void scheduleResetTask() {
        resetPending = true;
        handler.postDelayed(resetTask, showDelay);
    }

    protected void notifyClicked() {
        Logger.info(logTag, "notifyOnAdClicked");
        if (listener != null) listener.onAdClicked(this);
    }

    protected void notifyClosed() {
        resetPending = false;
        Logger.info(logTag, "notifyOnAdClosed");
        if (listener != null) listener.onAdClosed(this);
    }

    protected void notifyRewarded() {
        Logger.info(logTag, "notifyOnRewarded");
        if (listener != null) listener.onRewarded(this);
    }

    protected void notifyImpression() {
        resetAfterShow();
        Logger.info(logTag, "notifyOnImpression");
        if (listener != null) listener.onImpression(this);
    }

    public AdKey getAdKey() {
        return adKey;
    }

    public boolean isLoading() {
        return loading;
    }


    /**
     * Reports code -13001 through onLoadFailed.
     */
    public void onTimeout() {
        cancelLoadTimeout();
        onLoadFailed(-13001);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Checks run in order. A loaded ad reports onLoaded again. An ad that is showing fails with
     * -13002. Otherwise a new load starts unless one is running. A second call during a running
     * load returns with no callback; the running load's result is reported once.
     */
    public final void load() {
        if (isLoaded()) {
            onLoaded();
        } else if (resetPending) {
            onLoadFailed(-13002, "ad is showing");
        } else if (!isLoading()) {
            // The timeout is posted before doLoad. If doLoad reports synchronously, onLoaded or
            // onLoadFailed can then cancel it. Posted later, the timeout would outlive a finished
            // load and fire a failure.
            startLoadTimeout();
            startLoading();
            doLoad();
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    protected void startLoadTimeout() {
        // At most one timeout is pending; a non-null task means one is already posted.
        if (loadTimeoutTask == null) {
            loadTimeoutTask = new LoadTimeoutTask();
            handler.postDelayed(loadTimeoutTask, loadTimeout);
        }
    }

    protected void cancelLoadTimeout() {
        if (loadTimeoutTask != null) {
            handler.removeCallbacks(loadTimeoutTask);
            loadTimeoutTask = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Cancels the load timeout, lets the subclass release its resources, then resets all three
     * state flags.
     */
    public final void destroy() {
        Logger.info(logTag, "destroy,adKey=" + adKey);
        cancelLoadTimeout();
        doDestroy();

        loading = false;
        loaded = false;
        resetPending = false;
    }

    /**
     * Two adapters are equal when their AdKeys are equal, which compares ids only.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof BaseAdAdapter) {
            return adKey != null && adKey.equals(((BaseAdAdapter) obj).adKey);
        }
        return false;
    }

    class ResetShowingTask implements Runnable {
        @Override
        public void run() {
            resetPending = false;
        }
    }

    /**
     * Clears its own reference before onTimeout. The cancel inside then finds nothing to remove,
     * and a later load can post a fresh timeout.
     */
    class LoadTimeoutTask implements Runnable {
        @Override
        public void run() {
            loadTimeoutTask = null;
            BaseAdAdapter.this.onTimeout();
        }
    }
}
