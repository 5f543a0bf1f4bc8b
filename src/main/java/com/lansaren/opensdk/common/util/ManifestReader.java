/*
 * Looks up one application meta-data entry through the package manager and returns it as text.
 */
package com.lansaren.opensdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lansaren.opensdk.common.log.Logger;

/**
 * Reads the application's meta-data from its manifest.
 */
public class ManifestReader {

    /**
     * The meta-data value as a string, or null when the name is absent.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(name)) {
                // String.valueOf converts values that are not strings, so an integer entry 5 comes
                // back as "5" and a boolean true as "true".
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and falls through to return null, the same result as a
            // missing name.
            Logger.error("ManifestReader", "getMetaData " + name, e);
        }
        return null;
    }
}
