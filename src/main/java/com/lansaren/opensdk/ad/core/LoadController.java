/*
 * Holds the load state for one ad cache: init picks a single flow-group list, takes the adapters
 * of the group at mGroupAdaptersIndex and sizes the retry budget from them, while subclasses
 * implement the listener callbacks. Cache groups read the same adapter list through
 * getAdapterList, and getAvailableAdapter hands out a loaded adapter while putting a fresh one in
 * its slot. init must run before the group getters, which index the chosen list directly.
 */
package com.lansaren.opensdk.ad.core;

import android.os.Handler;
import android.os.Looper;

import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadController<T extends BaseAdAdapter> implements LoadControllerListener<T> {
    protected String TAG = "LoadController";
    protected long mMaxTryLoadAd = 7L;
    protected AdEventReporter mEventReporter;
    protected String mAdCacheId;
    /**
     * index of the adapter currently loading, -1 when none
     */
    protected int mLoadingIndex = -1;
    protected int mLoadCounter = 0;
    protected String mAdPlaceId;
    protected List<T> mAdapterList = new ArrayList<>();

    /**
     * Index of the flow group in use; init reads it to pick the adapter list, and the group
     * getters read it too.
     */
    protected int mGroupAdaptersIndex = 0;


    protected String groupName = "default";
    protected FlowGroupChildModel<T> mFlowGroupChildModel;
    List<FlowGroupChildModel<T>> mFlowGroupChildModels;

    protected int mAdapterCount;

    protected int mGroupCount;

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    List<FlowGroupChildModel<T>> mHighValueGroups;
    List<FlowGroupChildModel<T>> mLowValueGroups;
    List<FlowGroupChildModel<T>> mGuaranteedValueGroups;

    /**
     * Stores the value groups; the last non-empty one of high, low and guaranteed
     * becomes the active group list.
     */
    public void init(String adCacheId, List<FlowGroupChildModel<T>> highValueGroup, List<FlowGroupChildModel<T>> lowValueGroup, List<FlowGroupChildModel<T>> guaranteedValueGroups) {
        TAG = TAG + "_" + groupName;
        mAdCacheId = adCacheId;
        mHighValueGroups = highValueGroup;
        mLowValueGroups = lowValueGroup;
        mGuaranteedValueGroups = guaranteedValueGroups;

        // Example: high with 2 groups, low empty and guaranteed with 1 group leaves guaranteed
        // active, so mGroupCount is 1.
        if (mHighValueGroups != null && mHighValueGroups.size()>0){
            mFlowGroupChildModels = mHighValueGroups;
        }
        if (mLowValueGroups!= null && mLowValueGroups.size()>0){
            mFlowGroupChildModels = mLowValueGroups;
        }
        if (mGuaranteedValueGroups!= null && mGuaranteedValueGroups.size()>0){
            mFlowGroupChildModels = mGuaranteedValueGroups;
        }
        // With all three lists null or empty nothing below runs: the adapter list stays empty and
        // the budget stays at 7.
        if (mFlowGroupChildModels != null) {
            mGroupCount = mFlowGroupChildModels.size();
            mAdapterList = mFlowGroupChildModels.get(mGroupAdaptersIndex).adapterList;
            mAdapterCount = mAdapterList.size();
            // Three tries per adapter: 4 adapters give a budget of 12.
            mMaxTryLoadAd = mAdapterCount * 3;
        }
    }

    public void setEventReporter(AdEventReporter eventReporter) {
        mEventReporter = eventReporter;
    }

    public AdEventReporter getEventReporter() {
        return mEventReporter;
    }


    public void setAdPlaceId(String adPlaceId) {
        mAdPlaceId = adPlaceId;
    }

    /**
     * Returns the group id only while some adapter in the list has loaded, else null; the value
     * getter below returns 0 in that case.
     */
    public String getLoadedGroup() {
        if (isAdLoaded()) {
            return mFlowGroupChildModels.get(mGroupAdaptersIndex).adCacheChild.getId();
        }
        return null;
    }

    public double  getLoadedGroupValue() {
        if (isAdLoaded()) {
            return mFlowGroupChildModels.get(mGroupAdaptersIndex).adCacheChild.getRevenue();
        }
        return 0;
    }

    /**
     * Reports the current group's revenue whether or not an ad has loaded; needs init to have
     * chosen a group list.
     */
    protected double  getCurrentGroupValue() {
        return mFlowGroupChildModels.get(mGroupAdaptersIndex).adCacheChild.getRevenue();
    }

    protected boolean contains(T adapter) { return mAdapterList.contains(adapter); }

    @Override
    public void onFailedMaxTryCount() {
        reset();
    }

    /**
     *
     * reset LoadController mLoadingIndex
     *
     */
    public void reset() {
        mLoadingIndex = -1;
    }

    /**
     * Returns the first loaded adapter in list order, or null. A replacement from the creator
     * takes the same index, keeping the order, and starts loading at once when auto-load is on;
     * the method returns right after the swap, so the loop does not continue over the changed
     * list.
     */
    public T getAvailableAdapter(AdapterCreateManager<T> adapterCreator) {
        int index = 0;
        for (T adapter : mAdapterList) {
            if (adapter.isLoaded()){
                //replace the loaded adapter with a new one
                T newAdapter = adapterCreator.newAdapter(adapter.getAdKey());
                if (newAdapter != null) {
                    mAdapterList.remove(adapter);
                    mAdapterList.add(index, newAdapter);
                    if (isAutoLoadEnable()) {
                        newAdapter.load();
                    }
                }
                return adapter;
            }
            index++;
        }
        return null;
    }

    public List<T> getAdapterList() {
        return mAdapterList;
    }

    protected boolean isAutoLoadEnable() {
        // Auto-load needs both conditions: the subclass not claiming control of loading, and the
        // config enabling it for this cache id.
        return !autoLoadControl() && AdConfigManager.getInstance().isAutoLoad(mAdCacheId);
    }

    public boolean isAdLoaded() {
        for (T adapter : mAdapterList) {
            if (adapter.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHighGroupLoaded() {
        return isAdLoaded();
    }

    public void destroy() {
        try {
            for (T adapter : mAdapterList) {
                adapter.destroy();
            }
        } catch (Exception e) {
            Logger.error(TAG, "onDestroy error ", e);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onAppVisibleChange(boolean isFront) { }

    public boolean autoLoadControl() {
        return false;
    }



}
