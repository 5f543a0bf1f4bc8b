/*
 * Static wrappers over android.util.Log at the debug, info, warn and error levels; overloads
 * without a tag log under OpenSdk.
 */
package com.lansaren.opensdk.common.log;

import android.util.Log;

/**
 * The SDK's log, written through android.util.Log. Calls without a tag use TAG.
 */
public class Logger {
    private static final String TAG = "OpenSdk";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Log appends the throwable's stack trace to the message.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
