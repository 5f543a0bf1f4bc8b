/*
 * Ad formats, each carrying a short label string. toString wraps the label: BANNER prints as
 * AdFormat{label='bannerAd'}, and getLabel gives the bare "bannerAd".
 */
package com.lansaren.opensdk.ad.base.model;

public enum AdFormat {

    BANNER("bannerAd"),
    INTERSTITIAL("interstitialAd"),
    REWARDED("rewardAd"),
    REWARDED_INTERSTITIAL("interRewardAd"),
    NATIVE("nativeAd"),
    SPLASH("splashAd");

    private final String label;

    AdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "AdFormat{" +
                "label='" + label + '\'' +
                '}';
    }
}
