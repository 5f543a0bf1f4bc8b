/*
 * Rewarded cache group that shows the first loaded adapter or, when none is ready, starts a load
 * and puts up a loading dialog. The dialog closes on whichever comes first: a load success or the
 * retry budget running out, both hooked into the load controller it creates, or a 5-second
 * timeout. Closing then either shows an ad on the dialog's activity or runs the caller's failure
 * callback, which is stored per show call and cleared once the dialog is handled.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.LoadingDialog;
import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.log.Logger;

import java.util.List;
import java.util.Set;

class RewardAdCacheGroup extends BaseAdCacheGroup<RewardAdAdapter> {
    private LoadingDialog mLoadingDialog;
    private Runnable failedCallback;
    private Runnable mTimeoutTask;

    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.REWARD_AD_ADAPTERS;
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.REWARDED;
    }

    /**
     * Chooses the controller by the group holder's mode: default, high-value flow, or tiered flow.
     * Each subclass keeps its parent's behaviour and adds dialog handling; the flow variants also
     * reset the loading index after a load.
     */
    @Override
    public LoadController<RewardAdAdapter> createLoadStrategy() {

        if (groupHolder.isDefault()) {
            return new DefaultLoadController<RewardAdAdapter>() {
                @Override
                public void onFailedMaxTryCount() {
                    super.onFailedMaxTryCount();
                    hideLoadingDialog(false);
                }

                @Override
                public boolean onAdLoaded(RewardAdAdapter adapter) {
                    boolean isLoaded = super.onAdLoaded(adapter);
                    // Passing true makes the dialog close by calling show again, which picks the
                    // newly loaded adapter.
                    hideLoadingDialog(true);
                    return isLoaded;
                }
            };

        } else if (groupHolder.isHighModel()) {
            return new FlowLoadController<RewardAdAdapter>() {
                @Override
                public void onFailedMaxTryCount() {
                    super.onFailedMaxTryCount();
                    hideLoadingDialog(false);
                }

                @Override
                public boolean onAdLoaded(RewardAdAdapter adapter) {
                    boolean isLoaded = super.onAdLoaded(adapter);
                    reset();
                    hideLoadingDialog(true);
                    return isLoaded;
                }

            };
        } else {
            return new TieredFlowLoadController<RewardAdAdapter>() {
                @Override
                public void onFailedMaxTryCount() {
                    super.onFailedMaxTryCount();
                    hideLoadingDialog(false);
                }

                @Override
                public boolean onAdLoaded(RewardAdAdapter adapter) {
                    boolean isLoaded = super.onAdLoaded(adapter);
                    reset();
                    hideLoadingDialog(true);
                    return isLoaded;
                }
            };
        }
    }

    @Override
    public void show(Activity activity, Runnable failedCallback) {
        this.failedCallback = failedCallback;
        Logger.info(TAG, "showRewardedVideoAd adCache = " + mAdCacheId);

        List<RewardAdAdapter> adapterList = getLoadController().getAdapterList();
        boolean hasLoadedAd = false;

        for (RewardAdAdapter adapter : adapterList) {
            if (adapter.isLoaded()) {
                hasLoadedAd = true;
                // Marks no adapter as loading (index -1) before the ad is shown.
                getLoadController().reset();
                adapter.show(activity);
                break;
            }
        }
        if (!hasLoadedAd) {
            Logger.info(TAG, "no loaded ad adCache = " + mAdCacheId + ",try to load ad");
            loadAd();
            // The dialog is opened after the load starts; if one is already up, no second one or
            // timer is created.
            showLoadingDialog(activity);
        }
    }

    @Override
    public void show(Activity activity) {
        show(activity, null);
    }

    private void showLoadingDialog(Activity activity) {
        Logger.info(TAG, "showLoadingDialog mLoadingDialog = " + mLoadingDialog);
        if (mLoadingDialog == null
                && activity != null
                && !activity.isFinishing()
        ) {
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.show();

            if (mTimeoutTask != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }
            mTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    mTimeoutTask = null;
                    hideLoadingDialog(false);
                }
            };
            // After 5000 ms without a load result the dialog closes as not loaded, which still
            // shows an ad if one has become ready, or else runs the failure callback.
            mHandler.postDelayed(mTimeoutTask, 5000L);
        }
    }

    private void hideLoadingDialog(boolean isLoadControllerLoaded) {
        Logger.info(TAG, "hideLoadingDialog mLoadingDialog = " + mLoadingDialog + " isLoaded = " + isLoadControllerLoaded);
        if (mLoadingDialog != null) {
            // The pending timeout is cancelled so it cannot close a later dialog.
            if (mTimeoutTask != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }
            Activity bindActivity = mLoadingDialog.getOwnerActivity();
            boolean isActivityAlive = bindActivity != null && !bindActivity.isFinishing()
                    && !bindActivity.isDestroyed();

            // the owner activity is gone with its dialog: the wait ends as a failure
            if (!isActivityAlive) {
                mLoadingDialog = null;
                if (failedCallback != null) {
                    failedCallback.run();
                }
                failedCallback = null;
                return;
            }

            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                Logger.error(TAG, "hideLoadingDialog Exception" , e);
            }

            mLoadingDialog = null;

            // Not loaded means a timeout or the retry budget ran out; an adapter may still have
            // loaded meanwhile, so the list is scanned once more before giving up.
            if (!isLoadControllerLoaded) {
                RewardAdAdapter adapter = null;
                List<RewardAdAdapter> adapterList =  getLoadController().getAdapterList();
                for (RewardAdAdapter rewardAdAdapter : adapterList) {
                    if (rewardAdAdapter.isLoaded()) {
                        adapter = rewardAdAdapter;
                        break;
                    }
                }

                if (adapter != null) {
                    Logger.info(TAG, "showRewardedVideoAd loadedRewardAdAdapter = " + adapter);
                    adapter.show(bindActivity);
                } else {
                    if (failedCallback != null) {
                        failedCallback.run();
                    }
                }
            } else {
                // On success the ad is shown through show, which clears the stored callback before
                // looking up the loaded adapter.
                show(bindActivity);
            }
        }
        // Cleared on every call, with or without a dialog, so a stored callback runs at most once.
        failedCallback = null;
    }
}
