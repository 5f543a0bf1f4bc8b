/*
 * A singleton that stores an activity behind a WeakReference, so holding it never keeps a finished
 * activity alive. getActivity returns null before any set and once the activity has been
 * collected.
 */
package com.lansaren.opensdk.integration.quick_start;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity that the app's start handed over, held weakly.
 */
public class AppActivityProvider {
    private static final AppActivityProvider instance = new AppActivityProvider();

    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    private AppActivityProvider() {
    }

    public static AppActivityProvider getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return mActivity.get();
    }
}
