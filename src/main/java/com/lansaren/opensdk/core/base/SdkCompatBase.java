/*
 * Sets up a list of initializers against the application, then watches activity lifecycle to feed
 * the ad manager and report when the app goes to and returns from the background. init must run
 * first: it fills mInitializerList, gives each entry the application and debug flag, and registers
 * the lifecycle callback. requestPermissions stores its request code, and
 * onRequestPermissionsResult forwards results to the initializers only when the code matches that
 * stored value.
 */
package com.lansaren.opensdk.core.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.lansaren.opensdk.ad.EyuAdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkCompatBase {
    protected Context mContext;
    protected List<Initializer> mInitializerList = new ArrayList<>();
    private int mRequestCode;

    private final ActivityLifecycleCallbacksImpl mCallbacks = new ActivityLifecycleCallbacksImpl();

    public void init(Application application) {
        init(application, null);
    }

    /**
     * Entries from the builder are appended, then every entry in the list is initialised in list
     * order; with no builder, only entries already in the list run and their debug mode is left as
     * it was.
     */
    public void init(Application application, InitializerBuilder builder) {
        mContext = application.getApplicationContext();
        if (null != builder) {
            mInitializerList.addAll(builder.getInitializerList());
        }
        for (Initializer init : mInitializerList) {
            init.setApplication(application);
            if (null != builder)
                init.setDebugMode(builder.isDebugMode());
            init.init(mContext);
        }
        // Unregistering first keeps a second init call from registering the same callback twice,
        // which would double every lifecycle event and the activity count.
        application.unregisterActivityLifecycleCallbacks(mCallbacks);
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public void requestPermissions(Activity activity) {
        // Asks for the base permission set only, under request code 10001.
        requestPermissions(activity, null, 10001);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Stored so results from other requests are ignored; before any request it is 0.
        mRequestCode = requestCode;
        String[] permissionList = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        ArrayList<String> permissionsList = new ArrayList<>(Arrays.asList(permissionList));
        // Extra permissions go after the base four, skipping any already present, so passing
        // READ_PHONE_STATE again adds nothing.
        if (null != permissions && permissions.length > 0) {
            for (String permission : permissions) {
                if (!permissionsList.contains(permission)) {
                    permissionsList.add(permission);
                }
            }
        }
        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[]{}), mRequestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed to every initializer unchanged, in list order.
        if (mRequestCode == requestCode && null != mInitializerList && mInitializerList.size() != 0) {
            for (Initializer initializer : mInitializerList) {
                initializer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    protected void onAppVisibleChange(boolean visible) {
        EyuAdManager.getInstance().onAppVisibleChange(visible);
    }

    private class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities started but not yet stopped; reaching 0 on a stop means no activity is
         * visible.
         */
        private int mActivityCount = 0;
        private boolean isBackground;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // isBackground starts false, so the first start after launch reports nothing; only a
            // return after a stop that dropped the count to 0 reports visible.
            if (mActivityCount == 0 && isBackground) {
                onAppVisibleChange(true);
            }
            mActivityCount++;
            isBackground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            EyuAdManager.getInstance().onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            EyuAdManager.getInstance().onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: two started activities give 2; stopping one gives 1 and nothing is
            // reported, stopping the other gives 0 and the app is reported hidden.
            mActivityCount--;
            if (mActivityCount == 0) {
                isBackground = true;
                onAppVisibleChange(false);
            }

            EyuAdManager.getInstance().onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            EyuAdManager.getInstance().onDestroy(activity);
        }
    }

}
