/*
 * Per-platform options that implement AdOptions. They hold a common-settings Bundle that starts
 * empty and can be replaced whole through setCommonConfig.
 */
package com.lansaren.opensdk.ad;

import android.os.Bundle;

import com.lansaren.opensdk.ad.base.model.AdOptions;

/**
 * The options handed to one platform's initializer and adapters, with the settings common to all
 * platforms.
 */
public class AdPlatformConfig implements AdOptions {
    private Bundle commonConfig = new Bundle();

    public void setCommonConfig(Bundle commonConfig) {
        this.commonConfig = commonConfig;
    }
}
