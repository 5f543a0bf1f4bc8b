/*
 * Builds ad adapter instances for one ad cache from the ad config. Each init call first maps every
 * platform's network to an adapter class name for the requested format. It then walks the cache's
 * groups in config order, looks up each ad id's key settings and creates an adapter by reflection
 * through that map. Every adapter gets its platform options, its platform info and the one shared
 * internal listener. newAdapter can only find classes for networks registered by an earlier
 * initAdapterList or initGroupHolder call; map entries stay between calls and are overwritten per
 * network.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;
import android.util.Pair;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.listener.AdListener;
import com.lansaren.opensdk.ad.base.model.AdCacheChild;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.common.log.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AdapterCreateManager<T extends BaseAdAdapter> {

	private static final String TAG = "AdapterCreateManager";


	/**
	 * Maps a network name to a fully qualified adapter class name, built for the format of the
	 * latest init call.
	 */
	private final HashMap<String, String> mAdAdapterClassNamesMap = new HashMap<>();
	private final Set<AdPlatform> mAdPlatforms;

	/**
	 * Handed to every adapter created here, so all adapter events of this cache reach the same
	 * listener.
	 */
	private final AdListener<T> mInternalAdListener;
	private Context mApplicationContext;

	public AdapterCreateManager(Context context, Set<AdPlatform> adPlatforms, AdListener<T> internalAdListener) {
		mAdPlatforms = adPlatforms;
		mInternalAdListener = internalAdListener;
		mApplicationContext = context;
	}


	/**
	 * Returns the adapters that could be built for each ad group, in config order, paired with
	 * each group's revenue at the same index. A group whose keys all fail still adds an empty
	 * list, so both lists stay the same length. A missing group config is logged and skipped.
	 */
	Pair<List<List<T>>, List<Double>> initAdapterList(String adCache, AdFormat adFormat) {
		// Group ids come in the order the cache config lists them, and the result keeps that
		// order.
		List<String> adGroups = AdConfigManager.getInstance().getAdCacheSetting(adCache).getChildKeys();

		//保存可用的网络和对应的适配器类
		for (AdPlatform adPlatform : mAdPlatforms) {
			mAdAdapterClassNamesMap.put(adPlatform.getNetwork(), createClassName(adFormat, adPlatform));
		}

		// 初始化AdapterList
		List<List<T>> adGroupList = new ArrayList<>();
		List<Double> revenueList = new ArrayList<>();
		for (String adGroup : adGroups) {
			List<T> adapterList = new ArrayList<>();
			AdCacheChild child = AdConfigManager.getInstance().getAdGroupChild(adGroup);
			if( child == null ){
				Logger.error( "config of " + adGroup + "  not found,检查xxx_and_ad_group_setting.json文件");
				continue;
			}

			List<String> adIdList = child.getKeys();
			// Revenue is added before any adapter is built, so index n of revenueList always
			// matches index n of adGroupList.
			revenueList.add(child.getRevenue());
			//加载每一层群组中的广告id
			for (int i = 0; i < adIdList.size(); i++) {
				String adId = adIdList.get(i);
				//广告id配置的相关属性
				AdKey adKey = AdConfigManager.getInstance().getAdKeySetting(adId);

				if (adKey != null) {
					// The group's revenue is written onto the key before the adapter is created,
					// so the adapter carries the revenue of the group that built it.
					adKey.setRevenue(child.getRevenue());
					T adapter = newAdapter(adKey);
					if (adapter != null) {
						adapterList.add(adapter);
					}
				}
			}
			adGroupList.add(adapterList);
		}
		return new Pair<>(adGroupList, revenueList);
	}


	/**
	 * Sorts each configured group into the high, low or guaranteed tier by its flags, tested in
	 * that order, so a group flagged as both high and low lands only in the high list. A group
	 * with none of the three flags still gets its adapters built but is put in no list. A missing
	 * group config is logged and skipped.
	 */
	GroupHolder<T> initGroupHolder(String adCache, AdFormat adFormat) {
		List<String> adGroups = AdConfigManager.getInstance().getAdCacheSetting(adCache).getChildKeys();

		//保存可用的网络和对应的适配器类
		for (AdPlatform adPlatform : mAdPlatforms) {
			mAdAdapterClassNamesMap.put(adPlatform.getNetwork(), createClassName(adFormat, adPlatform));
		}

		// 初始化AdapterList
		GroupHolder<T> groupHolder = new GroupHolder<>();
		groupHolder.highValueGroups = new ArrayList<>();
		groupHolder.lowValueGroups = new ArrayList<>();
		groupHolder.guaranteedValueGroups = new ArrayList<>();

		for (String adGroup : adGroups) {
			AdCacheChild child = AdConfigManager.getInstance().getAdGroupChild(adGroup);

			if( child == null ){
				Logger.error( "config of " + adGroup + "  not found,检查xxx_and_ad_group_setting.json文件");
				continue;
			}
			FlowGroupChildModel<T> groupChildModel = new FlowGroupChildModel<>();

			if( child.isHighValue() ){
				groupHolder.highValueGroups.add(groupChildModel);
			} else if ( child.isLowValue() ){
				groupHolder.lowValueGroups.add(groupChildModel);
			} else if ( child.isGuaranteedValue() ){
				groupHolder.guaranteedValueGroups.add(groupChildModel);
			}

			// The model is already in a tier list, so the adapters filled in below show up there
			// through the same object.
			groupChildModel.adapterList = new ArrayList<>();
			groupChildModel.adCacheChild = child;

			List<String> adIdList = child.getKeys();

			//加载每一层群组中的广告id
			for (int i = 0; i < adIdList.size(); i++) {
				String adId = adIdList.get(i);
				//广告id配置的相关属性
				AdKey adKey = AdConfigManager.getInstance().getAdKeySetting(adId);

				if (adKey != null) {
					adKey.setRevenue(child.getRevenue());
					T adapter = newAdapter(adKey);
					if (adapter != null) {
						groupChildModel.adapterList.add(adapter);
					}
				}
			}
		}
		return groupHolder;
	}


	/**
	 * Returns null when the key is null, when no class name is registered for its network, when
	 * the class cannot be loaded, or when construction or setup throws; those exceptions are
	 * logged at debug level only. The adapter class needs a constructor taking (Context, AdKey).
	 */
	T newAdapter(AdKey adKey){
		Logger.debug(TAG, "getAdapter adCache = " + adKey );
		T adapter = null;
		if(adKey != null){
			Class<T> clazz = getAdAdapterClass(adKey.getNetwork());
			// 初始化适配器
			if( clazz != null ){
				try {
					Constructor<T> c = clazz.getDeclaredConstructor(Context.class, AdKey.class);
					adapter = c.newInstance(mApplicationContext, adKey);
					adapter.setOptions(AdController.getInstance().getPlatformParameters(adKey.getNetwork()));
					adapter.setInfo(AdPlatform.fromNetwork(adKey.getNetwork()));
					adapter.setListener(mInternalAdListener);
					Logger.debug(TAG, "getAdapter adapter = " + adapter );
				} catch (Exception e) {
					Logger.debug(TAG, "getAdapter error", e);
					adapter = null;
				}
			}
		}
		return adapter;
	}


	/**
	 * Returns null both for a network with no registered class name and for a class name that
	 * cannot be loaded; only the second case is logged.
	 */
	private Class<T> getAdAdapterClass(String type) {
		Class<T> clazz = null;
		try {
			if( mAdAdapterClassNamesMap.containsKey(type) ){
				clazz = (Class<T>) Class.forName(mAdAdapterClassNamesMap.get(type));
			}
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "type " + type + " ClassNotFoundException");
		}
		return clazz;
	}


	/**
	 * For example, BANNER with package name "foo" gives
	 * com.lansaren.opensdk.ad.mediation.foo.EyuBannerAdAdapter. Any other format gives null.
	 */
	private String createClassName(AdFormat type, AdPlatform platform) {
		String className = null;
		switch(type) {
			case BANNER:
				className = "com.lansaren.opensdk.ad.mediation.%s.EyuBannerAdAdapter";
				break;
			case SPLASH:
				className = "com.lansaren.opensdk.ad.mediation.%s.EyuSplashAdAdapter";
				break;
			case INTERSTITIAL:
				className = "com.lansaren.opensdk.ad.mediation.%s.EyuInterstitialAdAdapter";
				break;
			case REWARDED:
				className = "com.lansaren.opensdk.ad.mediation.%s.EyuRewardAdAdapter";
				break;
			case REWARDED_INTERSTITIAL:
				className = "com.lansaren.opensdk.ad.mediation.%s.EyuInterRewardAdAdapter";
				break;
			case NATIVE:
				className = "com.lansaren.opensdk.ad.mediation.%s.EyuNativeAdAdapter";
				break;
		}
		String res = null;
		if( className != null ){
			res = String.format(className, platform.getPackageName());
		}
		return res;
	}

}
