/*
 * Fixed lookup tables. For each ad format they hold the platforms whose adapters serve it, plus
 * the platforms whose SDK initializer runs and the names of the reported events. Each set is an
 * unmodifiable EnumSet, so callers iterate it in enum order and can't change it at run time.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.AdPlatform;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The platforms that serve each ad format, the platforms whose initializer runs, and the names of
 * the reported ad events.
 */
public class AdapterConstant {
    /**
     * Every format lists only MAX here; serving a format from another platform means adding that
     * platform to the format's set.
     */
    public static final Set<AdPlatform> BANNER_AD_ADAPTERS = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));
    public static final Set<AdPlatform> INTERSTITIAL_AD_ADAPTERS = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));
    public static final Set<AdPlatform> INTER_REWARD_AD_ADAPTERS = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));
    public static final Set<AdPlatform> NATIVE_AD_ADAPTERS = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));
    public static final Set<AdPlatform> REWARD_AD_ADAPTERS = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));
    public static final Set<AdPlatform> SPLASH_AD_ADAPTERS = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));

    /**
     * The platforms whose initializer runs, kept apart from the per-format sets above.
     */
    public static final Set<AdPlatform> MEDIATOR_SDK_INITIALIZER = Collections.unmodifiableSet(EnumSet.of(AdPlatform.MAX));
    /**
     * Platforms initialised with the application context in preInit. MAX needs an activity, so it
     * is initialised in init.
     */
    public static final Set<AdPlatform> APPLICATION_INIT_PLATFORM = Collections.unmodifiableSet(EnumSet.noneOf(AdPlatform.class));

    /**
     * Passed as the event name to AdEventReporter.reportEvent and on to EventHelper.
     */
    public static final String EVENT_LOADING = "ad_loading";
    public static final String EVENT_LOAD_SUCCESS = "ad_load_success";
    public static final String EVENT_LOAD_FAILED = "ad_load_failed";
    public static final String EVENT_SHOW = "ad_show";
    public static final String EVENT_CLICKED = "ad_clicked";
    public static final String EVENT_REWARDED = "ad_rewarded";
    public static final String EVENT_IMPRESSION = "ad_impression";
}
