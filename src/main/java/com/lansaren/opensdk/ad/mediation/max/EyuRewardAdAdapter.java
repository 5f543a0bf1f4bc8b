/*
 * Adapts a MAX rewarded ad to RewardAdAdapter in much the same way as the interstitial adapter. It
 * gets its ad object from MaxRewardedAd.getInstance, reports rewards through notifyRewarded, and
 * uses its own showDelay. On close it cancels the reset task and keeps the ad object, whereas the
 * interstitial adapter tears down.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdRevenue;

public class EyuRewardAdAdapter extends RewardAdAdapter {

    private MaxRewardedAd rewardedAd;
    private final MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            onLoaded();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            show();
            notifyImpression();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            onShowFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            notifyClosed();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            notifyClicked();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Unlike the banner and interstitial adapters, only the MAX message is passed here,
            // without the load-failure info.
            onLoadFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // Only the fact of the reward is reported; the MaxReward amount and label are not
            // passed on.
            notifyRewarded();
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            AdRevenue adRevenue = new AdRevenue();
            adRevenue.setValue(ad.getRevenue());
            notifyRevenuePaid(adRevenue);
        }

        // Video start and completion are not forwarded.
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {

        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {

        }
    };

    public EyuRewardAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
        // This runs after the superclass constructor, so 5000 replaces any showDelay value
        // RewardAdAdapter sets.
        showDelay = 5000;
    }

    @Override
    protected void doLoad() {
        if (rewardedAd == null) {
            // Built with the Activity stored in AdConfigManager, like the other MAX adapters.
            rewardedAd = MaxRewardedAd.getInstance(getAdKey().getKey(), AdConfigManager.getInstance().getActivity());
            rewardedAd.setListener(rewardedAdListener);
        }
        rewardedAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity argument is not used; rewardedAd must already exist from an earlier doLoad.
        rewardedAd.showAd();
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void onTimeout() {
        // As in the interstitial adapter, the ad object is dropped only during a load. The
        // listener is detached first so that a late result is not delivered, and the next doLoad
        // obtains a new instance.
        if (isLoading()) {
            if (rewardedAd != null) {
                rewardedAd.setListener(null);
                rewardedAd.destroy();
                rewardedAd = null;
            }
        }
        super.onTimeout();
    }

    @Override
    protected void notifyClosed() {
        // The reset task is cancelled before the base class handles the close. The ad object is
        // kept, so the next doLoad reuses it.
        cancelResetTask();
        super.notifyClosed();
    }
}
