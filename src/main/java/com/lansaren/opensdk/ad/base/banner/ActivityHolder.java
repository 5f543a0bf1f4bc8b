/*
 * Wraps one view that shows a native ad inside an activity. It tracks the adapter bound to it, the
 * ad place id, and the shown and loading flags. Setting an adapter clears loading, passes the
 * holder to the adapter and installs a click handler on the view. That handler forwards clicks to
 * the click listener.
 */
package com.lansaren.opensdk.ad.base.banner;

import android.app.Activity;
import android.view.View;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.ad.base.listener.NativeAdClickListener;

/**
 * Holds one native ad place's view in an activity: the adapter shown in it, whether the place is
 * shown and whether it still waits for an ad.
 */
public class ActivityHolder {
    private final View view;
    private Activity activity;
    private NativeAdAdapter adapter;
    private NativeAdClickListener clickListener;
    private String adPlaceId;
    private boolean shown;
    private boolean loading;

    public ActivityHolder(View view) {
        this.view = view;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public NativeAdAdapter getAdapter() {
        return adapter;
    }

    /**
     * The holder stops waiting; a click on its view reaches the click listener with this adapter.
     */
    public void setAdapter(NativeAdAdapter adapter) {
        this.adapter = adapter;
        this.loading = false;
        // The adapter receives this holder, so the holder and the adapter each reference the
        // other.
        adapter.bindActivity(this);
        // The handler reads the holder's adapter, place id and click listener at click time, not
        // at install time. Later setAdPlaceId or setClickListener calls therefore take effect
        // without reinstalling it, and a null click listener turns clicks into no-ops. Each
        // setAdapter call replaces the previous handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDefaultNativeAdClicked(ActivityHolder.this.adapter, adPlaceId);
                }
            }
        });
    }

    public void setClickListener(NativeAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Passes a View visibility constant, such as View.GONE, straight to the wrapped view.
     */
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }
}
