/*
 * Static bridge between the Cocos game and the ad and event SDKs. It shows reward, interstitial
 * and banner ads when they are loaded, reports analytics events, and calls back into JavaScript
 * with the video result. UI work is posted to the UI thread and JavaScript evaluation to the GL
 * thread, both through the static activity, so activity must be set before any such call.
 */
package org.cocos2dx.javascript;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.integration.quick_start.QuickStartAds;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsbDelegate {
    public static String TAG = "JsbDelegate";
    /**
     * Shared by every method that posts work or reads resources; if it is left null, those calls
     * throw NullPointerException.
     */
    public static Cocos2dxActivity activity;


    public static void showRewardAd(){
        Log.e(TAG,"showRewardAd");
        if(QuickStartAds.isRewardAdLoaded()) {
            QuickStartAds.showRewardAd();
        }else{
            // When no ad is loaded, the player gets a long toast asking them to wait instead of an
            // ad.
            showTipInUIThread("请稍候");
        }
    }

    public static void showTipInUIThread(final String tip){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getBaseContext(), tip, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showInsertAd() {
        Log.e(TAG,"showInsertAd");

            if(QuickStartAds.isInterstitialAdLoaded()) {
                QuickStartAds.showInterstitialAd();
            }else{
                showTipInUIThread("请稍候");
            }
    }

    public static void setVideoSuccess() {
        // Posted to the engine's GL thread so the JavaScript runs there rather than on the
        // caller's thread.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"setVideoSuccess");
                Cocos2dxJavascriptJavaBridge.evalString("window.AppDelegate.setVideoSuccess()");
            }
        });
    }

    public static void setVideoFail() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"setVideoFail");
                Cocos2dxJavascriptJavaBridge.evalString("window.AppDelegate.setVideoFail()");

            }
        });
    }

    public static void reportEvent(String event,String jsonParams){
        Log.e(TAG, "reportEvent");

        EventHelper.getInstance().logEventWithJsonParams(event,jsonParams);
    }

    public static void reportOnBegin(String eventName){
        Log.e(TAG, "reportOnBegin");

        report("Begin",eventName);
    }

    public static void report(String type,String eventName){
        HashMap<String, Object> params = new HashMap<>();
        // The event name travels under the key value, while type becomes the logged event name,
        // such as Begin or Completed.
        params.put("value",eventName);

        EventHelper.getInstance().logEventWithParamsMap(type,params);

    }


    public static void reportOnCompleted(String eventName){
        Log.e(TAG, "reportOnCompleted");

        report("Completed",eventName);
    }
    public static void reportOnFailed(String eventName,String reason){
        Log.e(TAG, "reportOnFailed,reason:" + reason);

        // The reason is only written to the log; the reported event carries just the name.
        report("Failed",eventName);
    }


    public static void showBanner(){
        Log.e(TAG,"showBanner,isBannerLoad:"+QuickStartAds.isBannerAdLoaded());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(QuickStartAds.isBannerAdLoaded()){
                    // Each call while a banner is loaded adds one more 50dp container to the
                    // content view; none are removed here.
                    FrameLayout viewGroup = createViewGroup();
                    QuickStartAds.showBannerAd(viewGroup);
                }
            }
        });
    }
    public static FrameLayout createViewGroup() {
        Log.e(TAG, "createViewGroup");
        FrameLayout bannerView = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dip2px(50f));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerView.setLayoutParams(layoutParams);
        ((FrameLayout) activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content)).addView(bannerView);
        return bannerView;
    }

    public static int getWindowWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include system decoration such as navigation bars, so this can exceed the
        // app's usable width.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }
    public static int dip2px(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 50dp at density 2.75 is 137.5, plus 0.5 gives
        // 138.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showBannerAd() {
        showBanner();
    }


    public static boolean isBannerADLoad(){
        Log.e(TAG,"isBannerADLoad,is:"+QuickStartAds.isBannerAdLoaded());

        return QuickStartAds.isBannerAdLoaded();
    }
}
