/*
 * The launcher activity for the Cocos game. onCreate gives the activity to JsbDelegate and starts
 * the quick-start ad setup with a callback, and permission results are passed on to QuickStartAds.
 * The callback tells JsbDelegate about a reward as soon as it happens, and about a failure when a
 * rewarded ad closes without one.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.lansaren.opensdk.ad.EyuAd;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.integration.quick_start.QuickStartAdCallback;
import com.lansaren.opensdk.integration.quick_start.QuickStartAds;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: hands itself to JsbDelegate and the quick-start setup, and tells the JS game how a
 * rewarded ad ended.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set by a reward, cleared when the rewarded ad closes.
     */
    private boolean mRewarded;

    private final QuickStartAdCallback mAdCallback = new QuickStartAdCallback() {
        @Override
        public void onAdReward(EyuAd ad) {
            mRewarded = true;
            JsbDelegate.setVideoSuccess();
        }

        @Override
        public void onAdClosed(EyuAd ad) {
            // A failed show arrives here too: the game stops waiting for its reward.
            if (ad.getAdFormat() == AdFormat.REWARDED) {
                // Example: reward then close sends setVideoSuccess once and no failure, while a
                // close with no reward sends setVideoFail.
                if (!mRewarded) {
                    JsbDelegate.setVideoFail();
                }
                // Reset after every rewarded close, so the next rewarded ad starts unrewarded.
                mRewarded = false;
            }
        }

        @Override
        public void onAdLoadFailed(EyuAd ad, AdError error) {
        }

        @Override
        public void onAdLoaded(EyuAd ad) {
        }

        @Override
        public void onAdShowed(EyuAd ad) {
        }

        @Override
        public void onAdClicked(EyuAd ad) {
        }

        @Override
        public void onDefaultNativeAdClicked(EyuAd ad) {
        }

        @Override
        public void onImpression(EyuAd ad) {
        }

        @Override
        public void onAdRevenuePaid(EyuAd ad) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before QuickStartAds.init, so JsbDelegate already holds the activity when ad
        // callbacks arrive.
        JsbDelegate.activity = this;
        QuickStartAds.init(this, mAdCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, and then the result is handed to the ad setup.
        QuickStartAds.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
