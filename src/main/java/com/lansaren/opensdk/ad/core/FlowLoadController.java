/*
 * Loads adapters group by group, starting every adapter of the current group at once. failedCount
 * and showCount track the current group. When all its adapters fail, the controller moves to the
 * next group, wrapping to the first; when every adapter has either failed or been shown, it moves
 * up to the previous group. Any success clears failedGroupCount, and after 2 × mGroupCount groups
 * fail in a row, each further all-failed group waits two seconds before the next group is tried.
 * Every group switch clears the counters and calls load, so the new group starts at once.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.common.log.Logger;

public class FlowLoadController<T extends BaseAdAdapter> extends LoadController<T> {
    /**
     * Failed adapters of the current group; together with showCount it decides whether the group
     * is still busy.
     */
    private int failedCount;
    private int failedGroupCount; // 失败次数
    private int showCount;

    Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            tryNextGroup();
        }
    };


    @Override
    public void load() {

        // Reloads only when failedCount + showCount is a multiple of the group size. With 3
        // adapters, 0 means nothing started and 3 means all failed or were shown, while 1 or 2
        // means some are still loading, so the call is skipped.
        if (mAdapterList.size() == 0) {
            Logger.info(TAG, groupName + "----AdapterList is empty ");

        } else if (mAdapterList.size() > 0 && (failedCount + showCount) % mAdapterList.size() == 0) {

            // 没有正在加载
            mHandler.removeCallbacks(mLoadRunnable);

            // 初始化参数
            failedCount = 0;
            // Cleared so the new round's failures and shows are counted from zero.
            showCount = 0;

            Logger.info(TAG, "load ad GroupAdaptersIndex=" + mGroupAdaptersIndex + ",value=" + getCurrentGroupValue() + ",failedGroupCount=" + failedGroupCount);

            for (BaseAdAdapter adAdapter : mAdapterList) {
                adAdapter.load();
                Logger.info(TAG, "load ad, key = " + adAdapter.getAdKey().getKey());
                mEventReporter.reportEvent(AdapterConstant.EVENT_LOADING, adAdapter.getAdKey());
            }
        } else {
            Logger.info(TAG, "GroupAdaptersIndex=" + mGroupAdaptersIndex + " is loading or loaded");
        }

    }

    @Override
    public boolean onAdLoaded(T adapter) {
        // Events from adapters that contains rejects return false and change no counters.
        if (contains(adapter)) {
            Logger.info(TAG, "onAdLoaded,value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());
            failedGroupCount = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(T adapter, AdError error) {

        if (contains(adapter)) {
            Logger.warn(TAG, "onLoadFailed,error=" + error.describe() + ",value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());

            failedCount++;
            if (failedCount == mAdapterList.size()) {
                //本组所有的adapter都加载失败了，尝试下一组的加载
                failedGroupCount++;
                // Example with mGroupCount 3: the sixth all-failed group in a row stops the
                // immediate switch and takes the delayed path instead.
                if (failedGroupCount < mGroupCount * 2) {
                    tryNextGroup();
                } else {
                    onFailedMaxTryCount();
                    Logger.warn(TAG, "onLoadFailed,failedGroupCount=" + failedGroupCount);
                }
            }
            //本组的adapter都已曝光或加载失败，尝试上一组的加载
            else if ((failedCount + showCount) >= mAdapterList.size()) {
                // Here a mix of shows and failures has used up the group, so the previous group is
                // tried rather than the next.
                tryUpGroup();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFailedMaxTryCount() {
        super.onFailedMaxTryCount();
        // failedGroupCount is not cleared here, so until some ad loads, every all-failed group
        // takes this two-second path.
        mHandler.postDelayed(mLoadRunnable, 2000);
    }

    @Override
    public boolean onAdShowed(T adapter) {
        if (contains(adapter)) {
            Logger.info(TAG, "onAdShowed,value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());
            showCount++;
        }
        return true;
    }

    @Override
    public boolean onAdClosed(T adapter) {

        if (contains(adapter)) {
            Logger.info(TAG, "onAdClosed,value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());

            // 广告位全部都曝光关闭
            if (!isAdLoaded()) {
                // Only once no loaded ad remains and every adapter has failed or been shown.
                if ((failedCount + showCount) >= mAdapterList.size()) {
                    tryUpGroup();
                }
            }
        }
        return true;
    }


    @Override
    public boolean autoLoadControl() {
        return true;
    }


    /**
     * 尝试重新加载 上一组
     */
    private void tryUpGroup() {

        changeGroup(true);

    }

    /**
     * 尝试加载 下一组
     */
    private void tryNextGroup() {
        changeGroup(false);
    }

    /**
     * 换组加载
     */
    private void changeGroup(boolean isUp) {

        if (isUp) {
            // Stops at 0, so moving up from the first group reloads the first group.
            if (mGroupAdaptersIndex > 0) {
                mGroupAdaptersIndex--;
            }
        } else {
            // Wraps: with 3 groups, index 2 moves to 0.
            mGroupAdaptersIndex = (mGroupAdaptersIndex + 1) % mGroupCount;
        }
        changeGroup(mGroupAdaptersIndex);

    }

    /**
     * 切换调单
     *
     * @param selectAdKey 广告单的 key
     */
    public void changeGroup(String selectAdKey) {

        // Position of the key in the cache setting's child keys; a missing key, or one at or past
        // mGroupCount, logs a warning and keeps the current group.
        int groupAdaptersIndex = AdConfigManager.getInstance().getAdCacheSetting(mAdCacheId).getChildKeys().indexOf(selectAdKey);

        if (groupAdaptersIndex == -1 || groupAdaptersIndex >= mGroupCount) {
            Logger.warn(TAG, "group not exists");
            return;
        }
        changeGroup(groupAdaptersIndex);
    }

    /**
     * 切换调单
     *
     * @param groupAdaptersIndex 调单索引
     */
    private void changeGroup(int groupAdaptersIndex) {

        // Clearing both counters first makes load's multiple-of-size check pass, so the chosen
        // group starts loading immediately.
        failedCount = 0;
        showCount = 0;

        mGroupAdaptersIndex = groupAdaptersIndex % mGroupCount;
        // From here on, load and the counter checks use this group's adapter list.
        mAdapterList = mFlowGroupChildModels.get(mGroupAdaptersIndex).adapterList;
        Logger.info(TAG, "changeGroup，load GroupAdaptersIndex=" + mGroupAdaptersIndex);
        load();
    }
}
