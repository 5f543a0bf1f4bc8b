/*
 * A fluent builder that collects initializers and a debug flag. Each setter returns the builder so
 * calls chain, and the list keeps insertion order and any duplicates.
 */
package com.lansaren.opensdk.core.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The initializers that SdkCompatBase.init runs, in the order added, and their debug mode.
 */
public class InitializerBuilder {
    private final List<Initializer> mInitializerList = new ArrayList<>();
    private boolean mDebugMode;

    public InitializerBuilder addInitializer(Initializer initializer) {
        mInitializerList.add(initializer);
        return this;
    }

    public InitializerBuilder setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
        return this;
    }

    public List<Initializer> getInitializerList() {
        // Returns the live list, not a copy.
        return mInitializerList;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }
}
