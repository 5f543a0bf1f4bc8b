/*
 * Before each test, four JSON arrays are fed into the shared AdConfigManager: keys, caches, places
 * and cache children. The tests then check what its getters derive from them: default children for
 * caches that list keys directly, value tiers, place lookups, ad formats, and whether a network is
 * in use. The manager is a singleton, so every loadAdConfig call replaces the previous content.
 * The tests that reload with other text check the state after that replacement.
 */
package com.lansaren.opensdk.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lansaren.opensdk.ad.base.model.AdCache;
import com.lansaren.opensdk.ad.base.model.AdCacheChild;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four settings parsed into keys, caches, children and places.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    private final AdConfigManager manager = AdConfigManager.getInstance();

    @Before
    public void load() {
        // The argument order is keys, caches, places, children. The cache types differ in case
        // ("rewardAd" vs "RewardAd"), and isAutoLoad and isEnabled appear both as strings and as
        // booleans, so the parsing rules are exercised.
        manager.loadAdConfig(
                "[{\"id\":\"k1\",\"network\":\"max\",\"key\":\"unit_1\"},"
                        + "{\"id\":\"k2\",\"network\":\"other\",\"key\":\"unit_2\"}]",
                "[{\"id\":\"plain\",\"keys\":[\"k1\"],\"isAutoLoad\":\"TRUE\",\"type\":\"rewardAd\"},"
                        + "{\"id\":\"tiered\",\"child\":[\"high\",\"low\",\"kept\",\"missing\"],\"type\":\"interstitialAd\"},"
                        + "{\"id\":\"odd\",\"keys\":[\"k2\"],\"type\":\"RewardAd\"}]",
                "[{\"id\":\"reward\",\"isEnabled\":\"true\",\"cacheGroup\":\"plain\"},"
                        + "{\"id\":\"inter\",\"isEnabled\":\"no\",\"cacheGroup\":\"tiered\",\"nativeAdLayout\":\"Grid\"},"
                        + "{\"id\":\"odd\",\"isEnabled\":true,\"cacheGroup\":\"odd\"}]",
                "[{\"id\":\"high\",\"keys\":[\"k1\"],\"value\":2.5,\"high\":true},"
                        + "{\"id\":\"low\",\"keys\":[\"k1\"],\"high\":false},"
                        + "{\"id\":\"kept\",\"keys\":[\"k2\"],\"high\":true,\"category\":2}]");
    }

    @Test
    public void cachesWithKeysGetAHighDefaultChild() {
        AdCache plain = manager.getAdCacheSetting("plain");
        assertTrue(plain.isAutoLoad());
        // A cache that lists keys and no children gets one child named default_ followed by the
        // cache id, here default_plain. That child holds those keys, is marked high and has
        // revenue 0.
        assertEquals(List.of("default_plain"), plain.getChildKeys());
        AdCacheChild child = manager.getAdGroupChild("default_plain");
        assertTrue(child.isHighValue());
        assertEquals(0, child.getRevenue(), 0);
        assertEquals(List.of("k1"), child.getKeys());
        // tiered sets no isAutoLoad, so it is expected false.
        assertFalse(manager.isAutoLoad("tiered"));
    }

    @Test
    public void childrenTakeTheirTierFromHighAndCategory() {
        // The child list keeps all four ids in order, including missing, which has no entry in the
        // children array. Only the lookup of missing yields null.
        assertEquals(List.of("high", "low", "kept", "missing"), manager.getAdCacheSetting("tiered").getChildKeys());
        assertTrue(manager.getAdGroupChild("high").isHighValue());
        assertEquals(2.5, manager.getAdGroupChild("high").getRevenue(), 0);
        // high false gives the low tier. category 2 gives the guaranteed tier even though kept
        // also says high true.
        assertTrue(manager.getAdGroupChild("low").isLowValue());
        assertTrue(manager.getAdGroupChild("kept").isGuaranteedValue());
        assertNull(manager.getAdGroupChild("missing"));
    }

    @Test
    public void placesGiveTheirCacheLayoutAndFormat() {
        assertEquals(3, manager.getAdPlaceSettings().size());
        assertEquals("tiered", manager.getAdPlaceSetting("inter").getCacheGroupId());
        assertEquals("Grid", manager.getNativeAdLayout("inter"));
        // A known place without nativeAdLayout gives an empty string, while an unknown place gives
        // null.
        assertEquals("", manager.getNativeAdLayout("reward"));
        assertNull(manager.getNativeAdLayout("unknown"));

        assertEquals(AdFormat.REWARDED, manager.getAdFormat("reward"));
        assertEquals(AdFormat.INTERSTITIAL, manager.getAdFormat("inter"));
        // Place odd points at a cache typed RewardAd. The type match is expected to be
        // case-sensitive, so odd gives null just like an unknown place.
        assertNull(manager.getAdFormat("odd"));
        assertNull(manager.getAdFormat("unknown"));
    }

    @Test
    public void aKeyIsInUseWhenSomeCacheChildNamesIt() {
        // The argument is a network name, not a key id. max is used through k1 and other through
        // k2, both named by children.
        assertTrue(manager.isKeyInUse("max"));
        assertTrue(manager.isKeyInUse("other"));
        assertFalse(manager.isKeyInUse("none"));

        // After this reload, cache c names only a child id with no entry, and the children text is
        // null. No child names k2 any more, so network other is no longer in use.
        manager.loadAdConfig("[{\"id\":\"k2\",\"network\":\"other\",\"key\":\"unit_2\"}]",
                "[{\"id\":\"c\",\"child\":[\"missing\"],\"type\":\"rewardAd\"}]", "[]", null);
        assertFalse(manager.isKeyInUse("other"));
    }

    @Test
    public void aBrokenSettingKeepsTheEntriesBeforeIt() {
        // k2 and place b lack fields and are dropped, while k1 and place a, parsed before them,
        // are kept. The children text that is not JSON throws nothing out of loadAdConfig.
        manager.loadAdConfig("[{\"id\":\"k1\",\"network\":\"max\",\"key\":\"unit_1\"},{\"id\":\"k2\"}]",
                "[]", "[{\"id\":\"a\",\"isEnabled\":true,\"cacheGroup\":\"c\"},{\"id\":\"b\"}]", "not json");

        assertEquals("unit_1", manager.getAdKeySetting("k1").getKey());
        assertNull(manager.getAdKeySetting("k2"));
        assertEquals(1, manager.getAdPlaceSettings().size());
    }
}
