package com.lansaren.opensdk.ad.base.listener;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;

/**
 * 原生广告点击的回调
 */
public interface NativeAdClickListener {
    /**
     * 原生广告的元素点击后执行此回调
     *
     * @param nativeAdAdapter 原生广告元素
     * @param action          点击后的文字描述
     */
    void onDefaultNativeAdClicked(NativeAdAdapter nativeAdAdapter, String action);
}
