/*
 * One child of a cache group: an id, a revenue figure and a list of keys parsed from a JSON array.
 * An integer state classifies it as high, low or guaranteed value; -1 means not yet classified.
 */
package com.lansaren.opensdk.ad.base.model;

import java.util.ArrayList;
import java.util.List;

import com.lansaren.opensdk.common.log.Logger;
import org.json.JSONArray;

public class AdCacheChild {
    private String id;
    private List<String> keys = new ArrayList<>();
    private String keysJson;
    private final double revenue;

    /**
     * -1 is the initial state, where isHighValue, isLowValue and isGuaranteedValue are all false.
     * 0 means high value, 1 low value and 2 guaranteed value.
     */
    private int state = -1;

    public AdCacheChild(String id, double revenue, String keysJson) {
        this.id = id;
        this.keys = new ArrayList<>();
        this.keysJson = keysJson;
        this.revenue = revenue;
        // Any failure while parsing is logged and not rethrown. keys keeps the entries read before
        // it; null JSON is not handled separately.
        try {
            JSONArray jsonArray = new JSONArray(keysJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                keys.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Logger.error("AdCacheChild", "AdCacheChild parse json error, keysJson = " + keysJson, e);
        }
    }

    /**
     * Not range-checked. Any value other than 0, 1 or 2 makes all three value checks false, as -1
     * does.
     */
    public void setState(int state) {
        this.state = state;
    }

    public boolean isHighValue() {
        return this.state == 0;
    }

    public boolean isLowValue() {
        return this.state == 1;
    }

    public boolean isGuaranteedValue() {
        return this.state == 2;
    }

    public String getId() {
        return id;
    }

    public double getRevenue() {
        return revenue;
    }

    public List<String> getKeys() {
        return keys;
    }
}
