/*
 * Describes a cache group: an id, an auto-load flag, a type and a list of child keys parsed from a
 * JSON array of strings. Two caches are equal when their ids match.
 */
package com.lansaren.opensdk.ad.base.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.lansaren.opensdk.common.log.Logger;
import org.json.JSONArray;

public class AdCache {
    private final String id;

    private final boolean autoLoad;
    private final String type;
    private final List<String> childKeys;

    public AdCache(String id, String cacheChildJson, boolean isAutoLoad, String type) {
        this.id = id;
        this.autoLoad = isAutoLoad;
        this.type = type;
        // Null JSON gives an empty list. A parse failure is logged, not thrown, and childKeys
        // keeps only the entries added before it.
        if (cacheChildJson != null) {
            childKeys = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(cacheChildJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    childKeys.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                Logger.error("AdCache", "AdCache parse json error, cacheChildJson = " + cacheChildJson, e);
            }
        } else {
            childKeys = new ArrayList<>();
        }
    }

    public String getId() {
        return this.id;
    }

    public boolean isAutoLoad() {
        return this.autoLoad;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns the internal list itself, so changes made by callers change this cache.
     */
    public List<String> getChildKeys() {
        return this.childKeys;
    }

    /**
     * Compares ids with TextUtils.equals, so two caches with null ids are equal. autoLoad, type
     * and childKeys are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof AdCache) {
            return TextUtils.equals(id, ((AdCache) obj).getId());
        }
        return false;
    }

    @Override
    public String toString() {
        return "AdCache{" +
                "id='" + id + '\'' +
                ", isAutoLoad=" + autoLoad +
                ", type='" + type + '\'' +
                '}';
    }
}
