/*
 * AdLoader that starts the AppLovin SDK with MAX as the mediation provider; SdkInitializer creates
 * it by reflection from the platform name. It reads the SDK key from the app manifest meta-data.
 * If the key is empty, or the call throws, it logs an error and never fires the callback.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lansaren.opensdk.ad.base.listener.AdCallback;
import com.lansaren.opensdk.ad.base.listener.AdLoader;
import com.lansaren.opensdk.ad.base.model.AdOptions;
import com.lansaren.opensdk.common.log.Logger;
import com.lansaren.opensdk.common.util.ManifestReader;

public class EyuSdkInitializer extends AdLoader {

    /**
     * SdkInitializer.newAdLoader looks up exactly this (String, AdCallback) constructor.
     */
    public EyuSdkInitializer(String name, AdCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void load(Activity activity, AdOptions adOptions) {
        String applovinKey = ManifestReader.getMetaData(activity, "applovin.sdk.key");
        if (!TextUtils.isEmpty(applovinKey)) {
            try {
                // The mediation provider is set before initializeSdk is called.
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        Logger.debug(name + " onSdkInitialized " + configuration);
                        // SdkInitializer passes a null callback, so on that path initialization is
                        // only logged.
                        if (callback != null) {
                            callback.onEvent();
                        }
                    }
                });

            } catch (Exception e) {
                Logger.error(name + " initialize error," + e.getMessage());
            }
        } else {
            Logger.error(name + " meta-data:(applovin.sdk.key) is not exists");
        }
    }
}
