/*
 * Marker type with no methods, passed to adapters and loaders as options.
 */
package com.lansaren.opensdk.ad.base.model;

public interface AdOptions {
}
