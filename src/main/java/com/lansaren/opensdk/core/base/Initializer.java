/*
 * Base class for one SDK's startup step. The caller sets the Application and the debug mode, then
 * calls init with a context. Permission results can be forwarded to subclasses that need them.
 */
package com.lansaren.opensdk.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * One SDK set up by SdkCompatBase at startup. Application and debug mode are set before init.
 */
public abstract class Initializer {
    protected Application mApplication;
    /**
     * False until setDebugMode is called.
     */
    protected boolean mDebugMode;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public abstract void init(Context context);

    /**
     * Does nothing by default. Initializers that wait for permissions override it.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
