/*
 * Looks up string and bool resources by name in the app's own package, falling back to null or
 * false when no such resource exists.
 */
package com.lansaren.opensdk.integration.quick_start;

import android.content.Context;

class ResourceLookup {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getBoolId(Context context, String name) {
        return context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        // getIdentifier returns 0 when no resource has that name and type.
        if (id == 0) {
            return null;
        } else {
            return context.getResources().getString(id);
        }
    }

    public static boolean getBoolean(Context context, String name) {
        int id = getBoolId(context, name);
        if (id == 0) {
            return false;
        }
        return context.getResources().getBoolean(id);
    }

}
