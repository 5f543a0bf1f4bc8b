/*
 * Starts the ad network SDKs in two phases, and both phases share state through the
 * AdConfigManager singleton. preInit loads the ad configuration and, for each platform in
 * MEDIATOR_SDK_INITIALIZER whose network key is in use and which is listed in
 * APPLICATION_INIT_PLATFORM, builds that platform's initializer by reflection and calls init with
 * a Context. init loads the configuration again, stores the Activity, and calls load on the
 * initializers of the remaining in-use platforms. A platform whose initializer cannot be created
 * is skipped, with only a debug log.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.AdConfig;
import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.AdPlatformConfig;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.listener.AdCallback;
import com.lansaren.opensdk.ad.base.listener.AdLoader;
import com.lansaren.opensdk.common.log.Logger;

import java.lang.reflect.Constructor;

public class SdkInitializer {

    private static final String TAG = "SdkInitializer";
    /**
     * Created eagerly when the class loads. Because the constructor is private, this is the only
     * instance.
     */
    private static SdkInitializer mInstance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return mInstance;
    }

    private SdkInitializer() {

    }

    /**
     * The runnable runs as soon as the loop ends, even if no platform was started. It does not
     * wait for any SDK to finish, since each loader is built with a null callback.
     */
    public void init(final Activity activity, final AdConfig adConfig, Runnable runnable) {
        // The configuration must be loaded before the loop, because isKeyInUse reads from it.
        AdConfigManager.getInstance().loadAdConfig(adConfig.getAdKeyConfig(), adConfig.getAdCacheConfig(), adConfig.getAdPlaceConfig(), adConfig.getAdSettingConfig());
        // The Activity is stored so adapters can fetch it later; the MAX adapters build their ad
        // objects with AdConfigManager.getActivity().
        AdConfigManager.getInstance().setActivity(activity);
        for (AdPlatform adPlatform : AdapterConstant.MEDIATOR_SDK_INITIALIZER) {
            if (AdConfigManager.getInstance().isKeyInUse(adPlatform.getNetwork())) {
                // platforms that need application-level init are handled in preInit
                if (!AdapterConstant.APPLICATION_INIT_PLATFORM.contains(adPlatform)) {
                    // The class name is built from the platform name. For example, name "max"
                    // gives com.lansaren.opensdk.ad.mediation.max.EyuSdkInitializer.
                    AdLoader adLoader = newAdLoader(adPlatform, String.format("com.lansaren.opensdk.ad.mediation.%s.EyuSdkInitializer", adPlatform.getName()), null);
                    if (adLoader != null) {
                        // The shared common config is copied onto the platform's own config before
                        // load, so the loader receives both in one object.
                        AdPlatformConfig platformConfig = (AdPlatformConfig) adConfig.getPlatformConfig(adPlatform);
                        platformConfig.setCommonConfig(adConfig.getCommonConfig());
                        adLoader.load(activity, platformConfig);
                    }
                }
            }
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * The target class must declare a constructor taking (String, AdCallback); it receives the
     * platform name and the given callback. Any exception, such as a missing class, a missing
     * constructor or a failed cast, is logged at debug level and turns into a null result.
     */
    private static AdLoader newAdLoader(AdPlatform adPlatform, String className, AdCallback callback) {
        try {
            Class<?> adapterCls = Class.forName(className);
            if (adapterCls != null) {
                Constructor<?> constructor = adapterCls.getDeclaredConstructor(String.class, AdCallback.class);
                return (AdLoader) constructor.newInstance(adPlatform.getName(), callback);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
        return null;
    }


    /**
     * This is the Context-only counterpart of init, so it can run before any Activity exists. It
     * handles only APPLICATION_INIT_PLATFORM members and calls init on them instead of load.
     */
    public void preInit(Context context, AdConfig adConfig) {
        AdConfigManager.getInstance().loadAdConfig(adConfig.getAdKeyConfig(), adConfig.getAdCacheConfig(), adConfig.getAdPlaceConfig(), adConfig.getAdSettingConfig());
        for (AdPlatform adPlatform : AdapterConstant.MEDIATOR_SDK_INITIALIZER) {
            if (AdConfigManager.getInstance().isKeyInUse(adPlatform.getNetwork())) {
                if (AdapterConstant.APPLICATION_INIT_PLATFORM.contains(adPlatform)) {
                    AdLoader adLoader = newAdLoader(adPlatform, String.format("com.lansaren.opensdk.ad.mediation.%s.EyuSdkInitializer", adPlatform.getName()), null);
                    if (adLoader != null) {
                        AdPlatformConfig platformConfig = (AdPlatformConfig) adConfig.getPlatformConfig(adPlatform);
                        platformConfig.setCommonConfig(adConfig.getCommonConfig());
                        adLoader.init(context, platformConfig);
                    }
                }
            }
        }
    }
}
