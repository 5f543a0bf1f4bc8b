package com.lansaren.opensdk.ad.base.model;

/**
 * Gives a name and a one-line text description. Objects of this type are stored through
 * BaseAdAdapter.setInfo.
 */
public interface Describable {
    String describe();

    String getName();
}
