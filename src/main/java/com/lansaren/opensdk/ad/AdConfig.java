/*
 * Carries the app's starting ad settings. The four JSON texts are set once through the constructor
 * and read back unchanged. The common-settings Bundle is shared, and each platform's options are
 * created the first time they are asked for. getPlatformConfig fills an EnumMap lazily, so each
 * platform keeps one options object for as long as this config lives.
 */
package com.lansaren.opensdk.ad;

import android.os.Bundle;

import com.lansaren.opensdk.ad.base.model.AdOptions;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ad settings the app starts with: the four JSON texts (ad keys, caches, places and the group
 * settings) and each platform's options.
 */
public class AdConfig {
    private final String adKeyConfig;
    private final String adCacheConfig;
    private final String adPlaceConfig;
    private final String adSettingConfig;
    private final Bundle commonConfig = new Bundle();
    /**
     * Keyed by the platform enum and filled only by getPlatformConfig.
     */
    private final Map<AdPlatform, AdPlatformConfig> platformConfigs = new EnumMap<>(AdPlatform.class);

    public AdConfig(String adKeyConfig, String adCacheConfig, String adPlaceConfig, String adSettingConfig) {
        this.adKeyConfig = adKeyConfig;
        this.adCacheConfig = adCacheConfig;
        this.adPlaceConfig = adPlaceConfig;
        this.adSettingConfig = adSettingConfig;
    }

    public String getAdKeyConfig() {
        return adKeyConfig;
    }

    public String getAdCacheConfig() {
        return adCacheConfig;
    }

    public String getAdPlaceConfig() {
        return adPlaceConfig;
    }

    /**
     * The group settings ("ad_group_setting").
     */
    public String getAdSettingConfig() {
        return adSettingConfig;
    }

    /**
     * A platform without options of its own gets empty ones.
     */
    public AdOptions getPlatformConfig(AdPlatform platform) {
        // The first call for a platform stores the new options. Later calls return that same
        // object, so changes made to it persist.
        AdPlatformConfig config = platformConfigs.get(platform);
        if (config == null) {
            config = new AdPlatformConfig();
            platformConfigs.put(platform, config);
        }
        return config;
    }

    /**
     * Returns the live Bundle rather than a copy, so callers add common settings to it directly.
     */
    public Bundle getCommonConfig() {
        return commonConfig;
    }
}
