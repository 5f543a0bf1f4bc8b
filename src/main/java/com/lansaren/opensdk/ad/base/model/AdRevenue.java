/*
 * Mutable holder for one revenue value, starting at 0.0. It reaches listeners through
 * BaseAdAdapter.notifyRevenuePaid.
 */
package com.lansaren.opensdk.ad.base.model;

public class AdRevenue {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
