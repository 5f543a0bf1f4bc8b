/*
 * Three string builders for a context; only b looks at the context, and only to check it for null.
 */
package com.welvarix.sys.ces.a;

import android.content.Context;

import org.json.JSONArray;

public class f {
    public static String a(Context ctx) {

        StringBuilder sb = null;

        try {
            com.welvarix.sys.ces.d.a_2 q = com.welvarix.sys.ces.b_2.e();

            // A null from the lookup, or any Throwable before the builder exists, yields an empty
            // string.
            if (q == null) {
                return "";
            }
            q.a();

            sb = new StringBuilder();
            sb.append("");
            sb.append("[<!>]");
            sb.append("");
            sb.append("[<!>]");
            sb.append("");
            sb.append("[<!>]");

        } catch (Throwable e) {
        }

        return sb == null ? "" : sb.toString().trim();
    }

    public static String b(Context ctx) {
        JSONArray array = new JSONArray();
        if (ctx == null) return array.toString();

        // Both branches give the same text, since an empty JSONArray prints as [].
        return "[]";
    }

    public static String c(Context ctx) {
        return "";
    }
}
