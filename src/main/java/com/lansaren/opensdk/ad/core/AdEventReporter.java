/*
 * Builds analytics parameters for one ad cache and sends them through EventHelper. Every event
 * carries cache_id, network, unit_id and key_id; errors add a code and impressions add a format.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.common.event.EventHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one ad cache's ad events to analytics through EventHelper, each with the cache id and the
 * ad key's fields.
 */
public class AdEventReporter {
    private final String mAdCacheId;

    public AdEventReporter(String adCacheId) {
        mAdCacheId = adCacheId;
    }

    public void reportEvent(String event, AdKey adKey) {
        // The ad key's network, key and id become the network, unit_id and key_id parameters.
        EventHelper.getInstance().logEventWithParamsMap(event, keyParams(adKey.getNetwork(), adKey.getKey(), adKey.getId()));
    }

    public void reportEvent(String event, AdKey adKey, int errorCode) {
        Map<String, Object> params = keyParams(adKey.getNetwork(), adKey.getKey(), adKey.getId());
        params.put("code", errorCode);
        EventHelper.getInstance().logEventWithParamsMap(event, params);
    }

    public void reportImpression(String network, String adUnitId, String adFormat, String adKeyId) {
        // Impressions take their fields as arguments instead of an AdKey and are always sent under
        // EVENT_IMPRESSION.
        Map<String, Object> params = keyParams(network, adUnitId, adKeyId);
        params.put("format", adFormat);
        EventHelper.getInstance().logEventWithParamsMap(AdapterConstant.EVENT_IMPRESSION, params);
    }

    private Map<String, Object> keyParams(String network, String adUnitId, String adKeyId) {
        // A new map is built per call, so an added field such as code never carries into another
        // event.
        Map<String, Object> params = new HashMap<>();
        params.put("cache_id", mAdCacheId);
        params.put("network", network);
        params.put("unit_id", adUnitId);
        params.put("key_id", adKeyId);
        return params;
    }
}
