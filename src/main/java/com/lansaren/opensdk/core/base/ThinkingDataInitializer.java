/*
 * A startup step whose init sets up TAEventTracker with the app id, server URL and debug flag.
 * Only after that does it register the tracker with EventHelper, so events reach the tracker only
 * once setup has run.
 */
package com.lansaren.opensdk.core.base;

import android.content.Context;

import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.common.log.Logger;

/**
 * The analytics initializer: initialises TAEventTracker and registers ThinkingDataTracker with
 * EventHelper, so events reported there reach the analytics SDK.
 */
public class ThinkingDataInitializer extends Initializer {
    /**
     * Static, so every instance registers the same tracker object, and EventHelper's duplicate
     * check keeps it listed once.
     */
    private static final ThinkingDataTracker TRACKER = new ThinkingDataTracker();

    private final String mAppId;
    private final String mServerUrl;

    public ThinkingDataInitializer(String appId, String serverUrl) {
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    @Override
    public void init(Context context) {
        // mDebugMode is read here, so setDebugMode must be called before init.
        TAEventTracker.getInstance().init(context, mAppId, mServerUrl, mDebugMode);
        EventHelper.getInstance().addEventTracker(TRACKER);
        Logger.info("ThinkingDataInitializer", "analytics initialised, appId = " + mAppId + ", debug = " + mDebugMode);
    }
}
