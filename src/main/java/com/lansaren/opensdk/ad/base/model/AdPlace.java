/*
 * Configuration for one ad place: an id, an enabled flag, a cache group id and a native layout
 * name.
 */
package com.lansaren.opensdk.ad.base.model;

public class AdPlace {
    private final String id;
    private final boolean enabled;
    private final String cacheGroupId;
    private final String nativeAdLayout;

    public AdPlace(String id, boolean isEnabled, String cacheGroupId, String nativeAdLayout) {
        this.id = id;
        this.enabled = isEnabled;
        this.cacheGroupId = cacheGroupId;

        // nativeAdLayout must not be null, since toLowerCase is called on it; "Large" is stored as
        // "large".
        this.nativeAdLayout = nativeAdLayout.toLowerCase();
    }

    public String getCacheGroupId() {
        return cacheGroupId;
    }

    @Override
    public String toString() {
        return "AdPlace{" +
                "id='" + id + '\'' +
                ", isEnabled=" + enabled +
                ", nativeAdLayout=" + nativeAdLayout +
                ", cacheGroupId='" + cacheGroupId + '\'' +
                '}';
    }
}
