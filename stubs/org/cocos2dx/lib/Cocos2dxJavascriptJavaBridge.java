/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (an engine, not rebuilt here): logs the
 * script that the JS side would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        // Only logs the script here, unlike Cocos2d-x, which hands it to the JavaScript engine to
        // run.
        Log.i(TAG, "evalString " + script);
    }
}
