/*
 * Base for one ad cache of one format: init builds its tiered adapter groups from config and picks
 * a load controller for them, and most later calls are forwarded to that controller. Adapter
 * events come back through mInternalAdListener. For loads, shows and closes it lets the controller
 * decide whether the app listener hears the event. Clicks, rewards, revenue and impressions skip
 * the controller and go straight to the app listener. init must run before any other method,
 * because they use the controller it creates.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lansaren.opensdk.ad.AdEventListener;
import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.EyuAd;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.listener.AdListener;
import com.lansaren.opensdk.ad.base.model.AdError;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdRevenue;
import com.lansaren.opensdk.common.log.Logger;

import java.util.Set;

abstract class BaseAdCacheGroup<T extends BaseAdAdapter> {

	protected String mAdCacheId;

	/**
	 * Placement id sent with callbacks and loads; it stays "auto" until setAdPlaceId is called.
	 */
	protected String mAdPlaceId = "auto";

	protected GroupHolder<T> groupHolder;

	private LoadController<T> mLoadController;

	private AdFormat mAdFormat;
	private AdapterCreateManager<T> mAdapterCreator;
	private AdEventReporter mEventReporter;
	/**
	 * One EyuAd is reused for every callback and its fields are overwritten each time, so a
	 * listener that keeps it will see later values; revenue is only set by onAdRevenuePaid and
	 * stays on it for later events.
	 */
	private EyuAd mEyuAd;

	AdEventListener mAdsListener;

	Context mContext;
	Handler mHandler ;

	protected String TAG = getClass().getSimpleName();

	/**
	 * Given to every adapter this cache creates, so all their events funnel through these methods
	 * and the shared mEyuAd.
	 */
	protected final AdListener<T> mInternalAdListener = new AdListener<T>() {

		@Override
		public void onAdLoaded(T adapter) {
			Logger.debug(TAG, "onAdLoaded,adKey = " + adapter.getAdKey().getKey());

			mEventReporter.reportEvent(AdapterConstant.EVENT_LOAD_SUCCESS, adapter.getAdKey());

			// The controller's answer decides whether this load reaches the app listener; the
			// success event is reported either way.
			boolean canCallback = mLoadController.onAdLoaded(adapter);

			if( canCallback ){
				if (mAdsListener != null) {
					mEyuAd.setAdPlaceId(mAdPlaceId);
					mEyuAd.setNetworkName(adapter.getInfo().getName());
					mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
					mAdsListener.onAdLoaded(mEyuAd);
				}
			}
		}

		@Override
		public void onAdFailedLoad(T adapter, AdError error) {
			mEventReporter.reportEvent(AdapterConstant.EVENT_LOAD_FAILED, adapter.getAdKey(), error.getCode());

			Logger.debug(TAG, "onAdFailedToLoad adKey = " + adapter.getAdKey()+ "error=" + error.describe());

			boolean canCallback = mLoadController.onLoadFailed(adapter, error);

			if( canCallback ){
				if (mAdsListener != null) {
					mEyuAd.setAdPlaceId(mAdPlaceId);
					mEyuAd.setNetworkName(adapter.getInfo().getName());
					mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
					mAdsListener.onAdLoadFailed(mEyuAd, error);
				}
			}

		}

		@Override
		public void onAdShowFailed(T adapter, AdError error) {
			Logger.debug(TAG, "onAdShowFailed adKey = " + adapter.getAdKey() + " error=" + error.describe() + " mAdPlaceId = " + mAdPlaceId);

			// A failed show ends the ad as a close does: the controller loads again and the app
			// hears onAdClosed.
			onAdClosed(adapter);
		}

		@Override
		public void onAdShowed(T adapter, Bundle bundle) {
			Logger.debug(TAG, "onAdShowed adAdapter = " + adapter + " mAdPlaceId = " + mAdPlaceId);

			mEventReporter.reportEvent(AdapterConstant.EVENT_SHOW, adapter.getAdKey());

			boolean canCallback = mLoadController.onAdShowed(adapter);

			if( canCallback ){
				if (mAdsListener != null) {
					mEyuAd.setAdPlaceId(mAdPlaceId);
					mEyuAd.setNetworkName(adapter.getInfo().getName());
					mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
					mAdsListener.onAdShowed(mEyuAd);
				}
			}
		}

		@Override
		public void onAdRevenuePaid(T adapter, AdRevenue adRevenue) {
			if (mAdsListener != null) {
				mEyuAd.setAdPlaceId(mAdPlaceId);
				mEyuAd.setNetworkName(adapter.getInfo().getName());
				mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
				mEyuAd.setRevenue(adRevenue.getValue());
				mAdsListener.onAdRevenuePaid(mEyuAd);
			}
		}

		@Override
		public void onAdClicked(T adapter) {
			Logger.debug(TAG, "onAdClicked adKey = " + adapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId);

			mEventReporter.reportEvent(AdapterConstant.EVENT_CLICKED, adapter.getAdKey());

			// Clicks do not go through the load controller, so each one reaches the app listener
			// whenever one is set.
			if (mAdsListener != null) {
				mEyuAd.setAdPlaceId(mAdPlaceId);
				mEyuAd.setNetworkName(adapter.getInfo().getName());
				mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
				mAdsListener.onAdClicked(mEyuAd);
			}
		}

		@Override
		public void onAdClosed(T adapter) {
			Logger.debug(TAG, "onAdClosed adKey = " + adapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId );
			boolean canCallback = mLoadController.onAdClosed(adapter);

			if( canCallback ){
				if (mAdsListener != null) {
					mEyuAd.setAdPlaceId(mAdPlaceId);
					mEyuAd.setNetworkName(adapter.getInfo().getName());
					mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
					mAdsListener.onAdClosed(mEyuAd);
				}
			}
		}

		@Override
		public void onRewarded(T adapter) {
			Logger.debug(TAG, "onRewardAdRewarded adKey = " + adapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId );

			mEventReporter.reportEvent(AdapterConstant.EVENT_REWARDED, adapter.getAdKey());

			if (mAdsListener != null) {
				mEyuAd.setAdPlaceId(mAdPlaceId);
				mEyuAd.setNetworkName(adapter.getInfo().getName());
				mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
				mAdsListener.onAdReward(mEyuAd);
			}
		}

		@Override
		public void onImpression(T adapter) {
			Logger.debug(TAG, "onImpression adKey = " + adapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId );

			AdKey adKey = adapter.getAdKey();
			// Impressions use a separate report call that takes the network, unit key, format
			// label and key id.
			mEventReporter.reportImpression(adKey.getNetwork(), adKey.getKey(), mAdFormat.getLabel(), adKey.getId());

			if (mAdsListener != null) {
				mEyuAd.setAdPlaceId(mAdPlaceId);
				mEyuAd.setNetworkName(adapter.getInfo().getName());
				mEyuAd.setAdUnitId(adapter.getAdKey().getKey());
				mAdsListener.onImpression(mEyuAd);
			}
		}

	};


	/**
	 * The steps run in a fixed order: the subclass hooks give the format and platforms, the
	 * creator builds the group holder, and only then can createLoadStrategy read it; the
	 * controller is then given the three tier lists.
	 */
	public void init(Context context, String adCacheId, AdEventListener eyuAdsListener ){

		mContext = context;
		mAdCacheId = adCacheId;
		mAdsListener = eyuAdsListener;
		//创建消息循环队列
		mHandler = new Handler(Looper.getMainLooper());

		mAdFormat = initAdFormat();
		mAdapterCreator = new AdapterCreateManager<>(context, onInitPlatform(), mInternalAdListener);
		mEventReporter = new AdEventReporter(mAdCacheId);

		groupHolder = mAdapterCreator.initGroupHolder(mAdCacheId, mAdFormat);

		mLoadController = createLoadStrategy();
		mLoadController.setEventReporter(mEventReporter);
		mLoadController.init(mAdCacheId, groupHolder.highValueGroups, groupHolder.lowValueGroups, groupHolder.guaranteedValueGroups);
		// Starts with no placement, network or unit id and revenue 0.0; callbacks fill these in.
		mEyuAd = new EyuAd(null, mAdCacheId, mAdFormat, 0.0, null);
	}


	/**
	 * Reads groupHolder, so it works only after init has built it. Picks the default controller,
	 * then the flow controller when the holder is in high model, otherwise the tiered flow
	 * controller.
	 */
	public LoadController<T> createLoadStrategy(){
		LoadController<T> res;
		// Default mode is tested first, so a holder that is both default and high model still gets
		// the default controller.
		if( groupHolder.isDefault() ){
			res = new DefaultLoadController<>();
		} else if ( groupHolder.isHighModel() ){
			res = new FlowLoadController<>();
		} else {
			res = new TieredFlowLoadController<>();
		}
		return res;
	}


	public LoadController<T> getLoadController(){
		return mLoadController;
	}


	/**
	 * Needs init first, since it also passes the id to the controller.
	 */
	public void setAdPlaceId(String adPlaceId) {
		mAdPlaceId = adPlaceId;
		mLoadController.setAdPlaceId(mAdPlaceId);
	}

	public T getAvailableAdapter() {
		Logger.debug(TAG, "getAvailableAdapter " + " adCache = " + mAdCacheId + " adPlaceId = " + mAdPlaceId );
		return mLoadController.getAvailableAdapter(mAdapterCreator);
	}

	public void show( Activity activity ){

	}

	public void show( Activity activity, Runnable closeCallback ){
	}

	public abstract AdFormat initAdFormat();

	public void loadAll(){
	}

	protected abstract Set<AdPlatform> onInitPlatform();

	public void loadAd(){
		// The current placement id is pushed again before each load, so the controller always
		// loads under the current placement.
		mLoadController.setAdPlaceId(mAdPlaceId);
		mLoadController.load();
	}


	public void onAppVisibleChange(boolean visible){
		mLoadController.onAppVisibleChange(visible);
	}

	public void onPause(){
		mLoadController.onPause();
	}

	public void onResume(){
		mLoadController.onResume();
	}


	public boolean isAdLoaded() {
		return mLoadController.isAdLoaded();
	}

	public boolean isHighGroupLoaded(){
		return mLoadController.isHighGroupLoaded();
	}

	public void destroy(Context context) {
		mLoadController.destroy();
	}

}
