/*
 * Loads a cache group's adapters in a round-robin chain. load starts at index 0 and, when there
 * are two or more adapters, immediately starts the next one too. Each later failure of the current
 * adapter schedules the next adapter two seconds later through mHandler, and a success from the
 * current adapter calls reset. load ignores calls while mLoadingIndex is zero or more, so a new
 * chain starts only after the index drops below zero again.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.common.log.Logger;

/**
 * 普通的加载控制器
 */
public class DefaultLoadController<T extends BaseAdAdapter> extends LoadController<T> {
    /**
     * One shared runnable, so removeCallbacks can cancel a pending delayed retry.
     */
    Runnable mLoadNextRunnable = new Runnable() {
        @Override
        public void run() {
            tryLoadNext();
        }
    };


    /**
     * 加载广告
     */
    @Override
    public void load() {

        if (mAdapterCount <= 0) {
            Logger.warn(TAG, "mAdapterCount <= 0");
            return;
        }

        // 广告加载中或已加载, 就跳过
        if (mLoadingIndex >= 0) {
            Logger.warn(TAG, "skip mLoadingIndex=" + mLoadingIndex);
            return;
        }

        // Drops any pending retry so it cannot advance the new chain.
        mHandler.removeCallbacks(mLoadNextRunnable);

        Logger.info(TAG, "loadAd loadingIndex = " + mLoadingIndex + " adPlaceId = " + mAdPlaceId);
        mEventReporter.reportEvent(AdapterConstant.EVENT_LOADING, mAdapterList.get(0).getAdKey());
        mLoadingIndex = 0;
        // Counts load attempts in this chain; onLoadFailed compares it against mMaxTryLoadAd.
        mLoadCounter = 1;
        mAdapterList.get(mLoadingIndex).load();

        // Example with three adapters: after this, adapters 0 and 1 are both loading,
        // mLoadingIndex is 1 and mLoadCounter is 2.
        if (mAdapterList.size() > 1) {
            tryLoadNext();
        }
    }

    /**
     * 加载下一个
     */
    private void tryLoadNext() {
        boolean singleAd = mAdapterCount == 1;
        // With a single adapter that already holds an ad, no retry is started.
        if (singleAd && isAdLoaded()) {
            //单个adapter，加载成功过不再加载
            return;
        }
        mLoadCounter++;
        // Wraps around: with 3 adapters, index 2 moves to 0.
        mLoadingIndex = (mLoadingIndex + 1) % mAdapterCount;
        BaseAdAdapter adapter = mAdapterList.get(mLoadingIndex);
        Logger.info(TAG, "try to load next ad, adapter = " + adapter + " mTryLoadAdCounter = " + mLoadCounter + " mCurLoadingIndex = " + mLoadingIndex);

        adapter.load();
        mEventReporter.reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
    }


    @Override
    public boolean onAdLoaded(T adapter) {
        mHandler.removeCallbacks(mLoadNextRunnable);
        // A success resets the chain only when there are no adapters or when it comes from the
        // adapter at mLoadingIndex; a success from adapter 0 after adapter 1 has started leaves
        // the chain running.
        if (mAdapterCount == 0) {
            //适配器加载不走加载控制的逻辑，直接返回加载成功
            reset();
        } else if (mLoadingIndex >= 0 && mAdapterCount > mLoadingIndex && mAdapterList.get(mLoadingIndex) == adapter) {
            reset();
        }
        return true;
    }

    @Override
    public boolean onLoadFailed(T adapter, AdError error) {
        mEventReporter.reportEvent(AdapterConstant.EVENT_LOAD_FAILED, adapter.getAdKey(), error.getCode());
        // Code -13001 moves to the next adapter at once, without the two-second delay or the
        // try-count check, while -13002 resets the chain.
        if (error.getCode() == -13001) {
            //尝试 加载下一个
            tryLoadNext();
            return true;

        } else if (error.getCode() == -13002) {
            reset();
            isAutoLoadEnable();
            return true;
        }
        // Other failures act only when they come from the current adapter; failures of earlier
        // adapters are just reported.
        if (mLoadingIndex >= 0 && mAdapterCount > mLoadingIndex && mAdapterList.get(mLoadingIndex) == adapter) {
            // Both branches end in a two-second retry, because this class's onFailedMaxTryCount
            // posts the same runnable.
            if (mLoadCounter >= mMaxTryLoadAd) {
                Logger.info(TAG, "onFailedMaxTryCount mMaxTryLoadAd=" + mMaxTryLoadAd);
                // 最大尝试次数
                onFailedMaxTryCount();
            } else {
                mHandler.postDelayed(mLoadNextRunnable, 2 * 1000);
            }
        }
        return true;
    }

    @Override
    public void onFailedMaxTryCount() {
        mHandler.postDelayed(mLoadNextRunnable, 2000);
    }

    @Override
    public boolean onAdClosed(T adapter) {
        // load itself skips if a chain is still running.
        if (isAutoLoadEnable()) {
            load();
        }
        return true;
    }

    @Override
    public boolean onAdShowed(T adapter) {
        return true;
    }

}
