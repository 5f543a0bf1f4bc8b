/*
 * Stand-in for the AppLovin MAX SDK's ad info: the unit it filled and what it paid. The stand-in
 * network pays nothing.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return 0.0;
    }
}
