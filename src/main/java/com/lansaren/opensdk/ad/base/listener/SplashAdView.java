package com.lansaren.opensdk.ad.base.listener;

/**
 * 扩展开屏广告View
 */
public interface SplashAdView {
}
