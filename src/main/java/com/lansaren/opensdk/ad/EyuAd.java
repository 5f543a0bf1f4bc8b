/*
 * Describes one ad for listener callbacks: its unit id, place id, format, revenue and network
 * name. The format is fixed at construction, and the other fields can be set afterwards.
 */
package com.lansaren.opensdk.ad;

import com.lansaren.opensdk.ad.base.model.AdFormat;

/**
 * The ad that an AdEventListener callback is about.
 */
public class EyuAd {
    private String adUnitId;
    private String adPlaceId;
    /**
     * Final, so it is the only field the setters can't change; callers can rely on it for
     * branching, such as the rewarded check in AppActivity.
     */
    private final AdFormat adFormat;
    private double revenue;
    private String networkName;

    public EyuAd(String adUnitId, String adPlaceId, AdFormat adFormat, double revenue, String networkName) {
        this.adUnitId = adUnitId;
        this.adPlaceId = adPlaceId;
        this.adFormat = adFormat;
        this.revenue = revenue;
        this.networkName = networkName;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public String toString() {
        // Includes every field, so one log line shows the unit, place, format, revenue and
        // network.
        return "EyuAd{" +
                "adUnitId='" + adUnitId + '\'' +
                ", adPlaceId='" + adPlaceId + '\'' +
                ", adFormat=" + adFormat +
                ", revenue=" + revenue +
                ", networkName='" + networkName + '\'' +
                '}';
    }
}
