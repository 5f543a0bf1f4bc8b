/*
 * Stand-in for the AppLovin MAX SDK's reward.
 */
package com.applovin.mediation;

/**
 * Empty here; the MAX SDK's reward carries a label and an amount.
 */
public class MaxReward {
}
