/*
 * Lists the mediation platforms, each with a package name and the network string that ad keys are
 * matched against; fromNetwork maps a network string back to its platform.
 */
package com.lansaren.opensdk.ad;

import com.lansaren.opensdk.ad.base.model.Describable;

/**
 * The mediation platforms. The name is the package of the platform's adapters and initializer; the
 * network is what the ad keys' "network" says.
 */
public enum AdPlatform implements Describable {
    MAX("max", "max");

    private final String name;
    private final String network;

    AdPlatform(String name, String network) {
        this.name = name;
        this.network = network;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Returns the same string as getName, because the name doubles as the package.
     */
    public String getPackageName() {
        return name;
    }

    /**
     * Null for a network that no platform serves.
     */
    public static AdPlatform fromNetwork(String network) {
        for (AdPlatform platform : values()) {
            // The comparison is case-sensitive and calls equals on the constant's network, so a
            // null argument matches nothing and the method returns null.
            if (platform.network.equals(network)) {
                return platform;
            }
        }
        return null;
    }

    @Override
    public String describe() {
        return name + "(" + network + ")";
    }
}
