/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): initialisation is a flag
 * that the stand-in ad classes check before they fill.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;
    private static boolean initialized;

    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * Marks the SDK initialised at once and calls back on the main thread.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        initialized = true;
        final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(getInstance(context).mediationProvider);
        Log.i(TAG, "MAX initialised, " + configuration);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
