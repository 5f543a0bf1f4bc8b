/*
 * Combines three FlowLoadController tiers, high, low and guaranteed, behind the LoadController
 * interface. init builds each child from one of the three adapter-group lists and hands it this
 * controller's event reporter; load starts all three. Load and failure callbacks go to the first
 * tier that claims the adapter, while show and close go to every tier. Loaded-group queries prefer
 * high, then low, then guaranteed. init must run before any other method, because the children are
 * created there.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits adapters into high, low and guaranteed tiers. Each tier has its own FlowLoadController,
 * and only that tier's list is given to it.
 */
public class TieredFlowLoadController<T extends BaseAdAdapter> extends LoadController<T> {
    /**
     * Package-private, and null until init runs.
     */
    FlowLoadController<T> highLoadController;
    FlowLoadController<T> lowLoadController;
    FlowLoadController<T> guaranteedLoadController;

    @Override
    public void init(String adCacheId, List<FlowGroupChildModel<T>> highValueGroups, List<FlowGroupChildModel<T>> lowValueGroups, List<FlowGroupChildModel<T>> guaranteedValueGroups) {
        super.init(adCacheId, highValueGroups, lowValueGroups, guaranteedValueGroups);

        highLoadController = new FlowLoadController<>();
        // groupName labels the child, and each tier gets a distinct label.
        highLoadController.groupName = "high group";
        // All three children share this controller's mEventReporter.
        highLoadController.setEventReporter(mEventReporter);
        // Each child gets one list and null for the other two.
        highLoadController.init(adCacheId, highValueGroups, null, null);

        lowLoadController = new FlowLoadController<>();
        lowLoadController.groupName = "low group";
        lowLoadController.setEventReporter(mEventReporter);
        lowLoadController.init(adCacheId, null, lowValueGroups, null);

        // 初始化 保量分层
        guaranteedLoadController = new FlowLoadController<>();
        guaranteedLoadController.groupName = "guaranteed group";
        guaranteedLoadController.setEventReporter(mEventReporter);
        // Guaranteed groups go in the third position, the only argument here that is not null.
        guaranteedLoadController.init(adCacheId, null, null, guaranteedValueGroups);

    }


    @Override
    public void load() {

        // All three tiers load at the same time, not one after another.
        highLoadController.load();
        lowLoadController.load();
        guaranteedLoadController.load();
    }


    @Override
    public boolean onAdLoaded(T adapter) {
        // Short-circuits: the first tier that contains the adapter takes the event, and the later
        // tiers are not called.
        return highLoadController.onAdLoaded(adapter)
                ||
                lowLoadController.onAdLoaded(adapter) ||
                guaranteedLoadController.onAdLoaded(adapter);
    }

    @Override
    public boolean onLoadFailed(T adapter, AdError error) {
        // Uses the same short-circuit as onAdLoaded. The first tier that returns true handles the
        // failure, and the result is false when no tier claims the adapter.
        return highLoadController.onLoadFailed(adapter, error)
                ||
                lowLoadController.onLoadFailed(adapter, error) ||
                guaranteedLoadController.onLoadFailed(adapter, error);
    }

    @Override
    public boolean onAdShowed(T adapter) {
        // Called on every tier without ||, because FlowLoadController.onAdShowed always returns
        // true and would stop at the high tier.
        highLoadController.onAdShowed(adapter);
        lowLoadController.onAdShowed(adapter);
        guaranteedLoadController.onAdShowed(adapter);
        return true;
    }

    @Override
    public boolean onAdClosed(T adapter) {
        // Every tier hears about the close, and the result is true whichever tier owned the
        // adapter.
        highLoadController.onAdClosed(adapter);
        lowLoadController.onAdClosed(adapter);
        guaranteedLoadController.onAdClosed(adapter);
        return true;
    }


    @Override
    public boolean isAdLoaded() {
        // Counts as loaded when any tier has an ad. isHighGroupLoaded checks the high tier only.
        return highLoadController.isAdLoaded() || lowLoadController.isAdLoaded() || guaranteedLoadController.isAdLoaded();
    }

    @Override
    public boolean isHighGroupLoaded() {
        // Example: if only the low tier has an ad, isAdLoaded is true but this returns false.
        return highLoadController.isAdLoaded();
    }

    @Override
    public List<T> getAdapterList() {

        // High and low lists are added without a null check. Only the guaranteed list is checked.
        ArrayList<T> lists = new ArrayList<>();
        // The result lists high adapters, then low, then guaranteed.
        lists.addAll(highLoadController.getAdapterList());
        lists.addAll(lowLoadController.getAdapterList());
        if (guaranteedLoadController.getAdapterList() != null) {
            lists.addAll(guaranteedLoadController.getAdapterList());
        }
        return lists;

    }

    @Override
    public void destroy() {
        // Destroys the three children in tier order; the fields keep their references.
        highLoadController.destroy();
        lowLoadController.destroy();
        guaranteedLoadController.destroy();
    }

    @Override
    public String getLoadedGroup() {

        // Priority is high, then low, then guaranteed. The first non-null group wins.
        String loadedGroup = highLoadController.getLoadedGroup();

        // Example: when high returns null and low returns a group, low's group is returned and
        // guaranteed is never asked.
        if (loadedGroup == null) {
            loadedGroup = lowLoadController.getLoadedGroup();
        }

        if (loadedGroup == null) {
            loadedGroup = guaranteedLoadController.getLoadedGroup();
        }
        return loadedGroup;
    }

    @Override
    public double getLoadedGroupValue() {

        // Example: high 0 and low 0.5 returns 0.5 without reading guaranteed; all three at 0
        // returns 0.
        double groupValue = highLoadController.getLoadedGroupValue();
        // A value of exactly 0 counts as nothing loaded, so a tier valued 0 falls through to the
        // next tier.
        if (groupValue == 0) {
            groupValue = lowLoadController.getLoadedGroupValue();
        }
        if (groupValue == 0) {
            groupValue = guaranteedLoadController.getLoadedGroupValue();
        }
        return groupValue;
    }

    @Override
    protected double getCurrentGroupValue() {
        // This controller holds no group of its own.
        return 0;
    }


}
