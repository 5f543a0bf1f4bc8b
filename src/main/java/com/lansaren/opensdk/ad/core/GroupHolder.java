/*
 * Keeps flow groups in high, low and guaranteed value lists and derives the mode from the high and
 * low list sizes, both of which must be set first; for example, one high group with no low groups
 * is both default and high mode.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;

import java.util.List;

class GroupHolder<T extends BaseAdAdapter> {
    List<FlowGroupChildModel<T>> highValueGroups;
    List<FlowGroupChildModel<T>> lowValueGroups;
    List<FlowGroupChildModel<T>> guaranteedValueGroups;

    public boolean isDefault() {
        return lowValueGroups.size() == 0 && highValueGroups.size() == 1;
    }

    public boolean isHighModel() {
        return lowValueGroups.size() == 0 && highValueGroups.size() > 0;
    }

    public boolean isHighLowMode() {
        return lowValueGroups.size() > 1 && highValueGroups.size() > 0;
    }
}
