/*
 * Stand-in for the ironSource SDK's logger (outside code): logs an error under the given tag.
 */
package com.ironsource.sdk.j;

import android.util.Log;

public class e {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
