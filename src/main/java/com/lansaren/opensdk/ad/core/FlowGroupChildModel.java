/*
 * Holds one flow group's adapters together with its AdCacheChild setting.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdCacheChild;

import java.util.List;

public class FlowGroupChildModel<T extends BaseAdAdapter> {
    List<T> adapterList;
    AdCacheChild adCacheChild;
}
