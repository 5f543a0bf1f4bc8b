/*
 * Identifies one ad unit by id, with a network, a key, extra data and a settable revenue. Equality
 * uses the id alone, so keys with the same id but different networks are equal.
 * BaseAdAdapter.equals relies on this comparison.
 */
package com.lansaren.opensdk.ad.base.model;

import android.text.TextUtils;

public class AdKey {
    private final String id;
    private final String network;
    private final String key;
    /**
     * The only mutable field. It is left out of equals and toString.
     */
    private double revenue;

    private final String extra;

    public AdKey(String id, String network, String key, String extra) {
        this.id = id;
        this.network = network;
        this.key = key;
        this.extra = extra;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public String getId() {
        return this.id;
    }

    public String getNetwork() {
        return this.network;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof AdKey) {
            return TextUtils.equals(id, ((AdKey) obj).getId());
        }
        return false;
    }

    @Override
    public String toString() {
        return "AdKey{" +
                "id='" + id + '\'' +
                ", network='" + network + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
