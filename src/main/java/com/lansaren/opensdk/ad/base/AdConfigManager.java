/*
 * Holds the ad configuration as one process-wide singleton, parsed from four JSON array strings
 * into lookup maps keyed by id: ad units, child pools, cache pools and ad places. loadAdConfig
 * must run before any getter returns data. A place points to a cache pool through its cacheGroup,
 * a pool lists child ids, and a child lists ad unit ids; getAdFormat and isKeyInUse follow this
 * chain. The maps are plain HashMaps read and replaced without locking, and the last activity is
 * held weakly.
 */
package com.lansaren.opensdk.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansaren.opensdk.ad.base.model.AdCache;
import com.lansaren.opensdk.ad.base.model.AdCacheChild;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdPlace;
import com.lansaren.opensdk.common.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfigManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check or lazy setup.
     */
    private static final AdConfigManager instance = new AdConfigManager();

    /**
     * 广告位配置
     * id from {@link AdPlace}
     */
    private final Map<String, AdPlace> adPlaceSettings = new HashMap<>();

    /**
     * 广告单元(ID)配置
     * key: id from {@link AdKey}
     */
    private final Map<String, AdKey> adKeySettings = new HashMap<>();

    /**
     * 缓存池配置
     * key: id from {@link AdCache}
     */
    private final Map<String, AdCache> adCacheSettings = new HashMap<>();

    /**
     * 子缓存池配置
     * key: id from {@link AdCacheChild}
     */
    private final Map<String, AdCacheChild> adGroupChilds = new HashMap<>();

    /**
     * 信息流布局配置
     * key: adPlaceId
     */
    private final Map<String, String> nativeAdLayouts = new HashMap<>();

    /**
     * Maps a cacheGroup to a place id; if several places share one group, the last one parsed
     * wins.
     */
    private final Map<String, String> placeIdsByCacheGroup = new HashMap<>();

    /**
     * Held weakly so the manager does not keep a finished activity alive; getActivity can
     * therefore return null even after setActivity.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private final Bundle extras = new Bundle();
    private double ratio = -1;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * 初始化广告缓存信息
     *
     * @param adKeySettingJsonStr
     * @param adCacheSettingJsonStr
     * @param adPlaceSettingJsonStr
     * @param adGroupChildJsonStr
     */
    public void loadAdConfig(String adKeySettingJsonStr, String adCacheSettingJsonStr, String adPlaceSettingJsonStr, String adGroupChildJsonStr) {
        // Child pools must load before cache pools, because loadAdGroupChildSettings clears
        // adGroupChilds and would wipe the default children that loadAdCacheSettings adds for
        // pools with only "keys".
        loadAdKeySettings(adKeySettingJsonStr);
        loadAdGroupChildSettings(adGroupChildJsonStr);
        loadAdCacheSettings(adCacheSettingJsonStr);
        loadAdPlaceSettings(adPlaceSettingJsonStr);
    }

    private void loadAdPlaceSettings(String adPlaceSettingJsonStr) {
        Logger.debug("AdConfigManager", "loadAdConfig ,adPlaceSettingJsonStr = " + adPlaceSettingJsonStr);
        try {
            // Both maps are cleared first. If an entry later throws, for example a missing "id",
            // "isEnabled" or "cacheGroup", the loop stops and only the entries before it stay
            // loaded.
            adPlaceSettings.clear();
            nativeAdLayouts.clear();
            JSONArray array = new JSONArray(adPlaceSettingJsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String id = o.getString("id");
                String isEnabledStr = o.getString("isEnabled");
                String cacheGroup = o.getString("cacheGroup");
                String nativeAdLayout = "";
                if (o.has("nativeAdLayout")) {
                    nativeAdLayout = o.getString("nativeAdLayout");
                }
                // Any casing of "true" enables the place, and any other text disables it.
                boolean isEnabled = "TRUE".equalsIgnoreCase(isEnabledStr);
                AdPlace adPlace = new AdPlace(id, isEnabled, cacheGroup, nativeAdLayout);
                adPlaceSettings.put(id, adPlace);
                placeIdsByCacheGroup.put(cacheGroup, id);
                nativeAdLayouts.put(id, nativeAdLayout);
            }
        } catch (Exception e) {
            Logger.debug("AdConfigManager", "loadAdConfig adPlaceSettingJsonStr", e);
        }
    }

    private void loadAdCacheSettings(String adCacheSettingJsonStr) {
        Logger.debug("AdConfigManager", "loadAdConfig , adCacheSettingJsonStr = " + adCacheSettingJsonStr);
        try {
            adCacheSettings.clear();
            JSONArray array = new JSONArray(adCacheSettingJsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String id = o.getString("id");
                // A pool may give ad unit ids straight in "keys" instead of naming child pools in
                // "child"; if both are present, "child" is used and "keys" is ignored.
                String keys = o.has("keys") ? o.getString("keys") : null;
                String childs = o.has("child") ? o.getString("child") : null;
                if (childs == null && keys != null) {
                    // For a pool "p1" with only keys, this adds child "default_p1" with value 0
                    // and state 0, and sets childs to ["default_p1"], the same JSON array text a
                    // configured "child" field would give.
                    String defaultChildId = "default_" + id;
                    AdCacheChild defaultChild = new AdCacheChild(defaultChildId, 0, keys);
                    defaultChild.setState(0);
                    adGroupChilds.put(defaultChildId, defaultChild);
                    childs = "[\"" + defaultChildId + "\"]";
                }
                // A missing "isAutoLoad" counts as false, but "type" below is required and its
                // absence ends parsing.
                String isAutoLoadStr = o.has("isAutoLoad") ? o.getString("isAutoLoad") : "FALSE";
                boolean isAutoLoad = "TRUE".equalsIgnoreCase(isAutoLoadStr);
                String type = o.getString("type");
                AdCache adCache = new AdCache(id, childs, isAutoLoad, type);
                adCacheSettings.put(id, adCache);
            }
        } catch (Exception e) {
            Logger.debug("AdConfigManager", "loadAdConfig adCacheSettingJsonStr error", e);
        }
    }

    private void loadAdGroupChildSettings(String adGroupChildJsonStr) {
        Logger.debug("AdConfigManager", "loadAdConfig ,adGroupChildJsonStr = " + adGroupChildJsonStr);
        try {
            adGroupChilds.clear();
            // A null string leaves no children at all; the other loaders would throw inside the
            // try and log instead.
            if (adGroupChildJsonStr != null) {
                JSONArray array = new JSONArray(adGroupChildJsonStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    String id = o.getString("id");
                    String keys = o.getString("keys");
                    // Value defaults to 0 when absent.
                    double value = o.has("value") ? o.getDouble("value") : 0;
                    AdCacheChild adGroupChild = new AdCacheChild(id, value, keys);
                    // State stays -1 unless set: "high" true gives 0 and false gives 1, and
                    // "category" overrides both, so {"high":true,"category":2} gives 2.
                    int state = -1;
                    if (o.has("high")) {
                        state = o.getBoolean("high") ? 0 : 1;
                    }
                    if (o.has("category")) {
                        state = o.getInt("category");
                    }
                    adGroupChild.setState(state);
                    adGroupChilds.put(id, adGroupChild);
                }
            }
        } catch (Exception e) {
            // Logs the raw input so the malformed JSON can be seen next to the stack trace.
            Logger.error(adGroupChildJsonStr);
            Logger.debug("AdConfigManager", "loadAdConfig adGroupChildJsonStr error", e);
        }
    }

    private void loadAdKeySettings(String adKeySettingJsonStr) {
        Logger.debug("AdConfigManager", "loadAdConfig ,adKeySettingJsonStr = " + adKeySettingJsonStr);
        try {
            adKeySettings.clear();
            JSONArray array = new JSONArray(adKeySettingJsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String id = o.getString("id");
                String network = o.getString("network");
                String key = o.getString("key");
                // placementId is optional and stays null when absent, while id, network and key
                // are required.
                String placementId = o.has("placementId") ? o.getString("placementId") : null;
                AdKey adKey = new AdKey(id, network, key, placementId);
                adKeySettings.put(id, adKey);
            }
        } catch (Exception e) {
            Logger.debug("AdConfigManager", "loadAdConfig adKeySettingJsonStr error", e);
        }
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public AdPlace getAdPlaceSetting(String adPlaceId) {
        // A missing id is only logged; the method still returns null.
        if (!adPlaceSettings.containsKey(adPlaceId)) {
            Logger.debug("AdConfigManager", "show ad adPlaceId = " + adPlaceId + " is not found");
        }
        return adPlaceSettings.get(adPlaceId);
    }

    public AdKey getAdKeySetting(String adId) {
        if (adKeySettings.containsKey(adId)) {
            return adKeySettings.get(adId);
        } else {
            Logger.error("AdConfigManager", "adId = " + adId + " is not found in sAdKeyMap");
            return null;
        }
    }

    /**
     * A fixed 15 000 ms, or 15 seconds, that no loaded setting changes.
     */
    public int getTimeoutMs() {
        return 15000;
    }

    public String getNativeAdLayout(String adPlaceId) {
        return nativeAdLayouts.get(adPlaceId);
    }

    public boolean isAutoLoad(String adCacheId) {
        // The cache id must be configured, because the lookup result is dereferenced with no null
        // check.
        return adCacheSettings.get(adCacheId).isAutoLoad();
    }

    public AdCache getAdCacheSetting(String adCacheId) {
        return adCacheSettings.get(adCacheId);
    }

    public AdCacheChild getAdGroupChild(String id) {
        return adGroupChilds.get(id);
    }

    public Map<String, AdCache> getAdCacheSettings() {
        // Returns the live map, so callers see later reloads and any change they make alters this
        // state.
        return adCacheSettings;
    }

    public Map<String, AdPlace> getAdPlaceSettings() {
        return adPlaceSettings;
    }

    /**
     * 获取广告位对应的广告格式
     *
     * @param adPlaceId 广告位ID
     * @return 广告格式, 找不到时返回 null
     */
    public AdFormat getAdFormat(String adPlaceId) {
        AdPlace adPlace = getAdPlaceSetting(adPlaceId);
        if (adPlace == null) {
            Logger.error("AdConfigManager", "adPlaceId " + adPlaceId + " not exists");
            return null;
        }
        // Follows place, then cacheGroup, then cache pool, then the pool's type, and picks the
        // AdFormat whose label equals that type exactly; a missing pool or an unmatched type falls
        // through to the error log and null.
        AdCache adCache = getAdCacheSetting(adPlace.getCacheGroupId());
        if (adCache != null) {
            String type = adCache.getType();
            for (AdFormat value : AdFormat.values()) {
                if (TextUtils.equals(value.getLabel(), type)) {
                    return value;
                }
            }
        }
        Logger.error("AdConfigManager", "AdFormat of adPlaceId " + adPlaceId + " is not exists");
        return null;
    }

    /**
     * 是否有缓存池用到了该广告平台的广告单元
     */
    public boolean isKeyInUse(String adNetworkName) {
        // Stops at the first ad unit whose network equals the name exactly, case included. Unknown
        // child ids are logged and skipped, and unknown key ids are skipped silently.
        for (Map.Entry<String, AdCache> entry : adCacheSettings.entrySet()) {
            AdCache adCache = entry.getValue();
            List<String> childIds = adCache.getChildKeys();
            for (String childId : childIds) {
                AdCacheChild child = adGroupChilds.get(childId);
                if (child != null) {
                    List<String> keyIds = child.getKeys();
                    for (String keyId : keyIds) {
                        AdKey adKey = adKeySettings.get(keyId);
                        if (adKey != null && adKey.getNetwork().equals(adNetworkName)) {
                            return true;
                        }
                    }
                } else {
                    Logger.error("AdConfigManager", "childId " + childId + " not exists");
                }
            }
        }
        return false;
    }
}
