package com.lansaren.opensdk.integration.quick_start;

import android.view.ViewGroup;

import com.lansaren.opensdk.ad.EyuAdManager;

/**
 * Shows ads on the activity from AppActivityProvider. The placement keys "inter_ad", "reward_ad"
 * and "banner_ad" must stay the same in show and isAdLoaded.
 */
public class QuickStartAds {

    public static void showInterstitialAd() {
        EyuAdManager.getInstance().show(AppActivityProvider.getInstance().getActivity(), "inter_ad");
    }

    public static void showRewardAd() {
        EyuAdManager.getInstance().show(AppActivityProvider.getInstance().getActivity(), "reward_ad");
    }

    public static void showBannerAd(ViewGroup parent) {
        EyuAdManager.getInstance().show(AppActivityProvider.getInstance().getActivity(), parent,"banner_ad");
    }

    public static boolean isRewardAdLoaded() {
        return EyuAdManager.getInstance().isAdLoaded("reward_ad");
    }

    public static boolean isInterstitialAdLoaded() {
        return EyuAdManager.getInstance().isAdLoaded("inter_ad");
    }

    public static boolean isBannerAdLoaded() {
        return EyuAdManager.getInstance().isAdLoaded("banner_ad");
    }

}
