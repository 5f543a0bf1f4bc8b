/*
 * Stand-in for the AppLovin MAX SDK's ad info: what the ad paid. The stand-in network pays nothing.
 */
package com.applovin.mediation;

public class MaxAd {

    public double getRevenue() {
        return 0.0;
    }
}
