/*
 * Stand-in for outside code that com.welvarix.sys.ces.a.f calls: in its plainest form it hands out
 * a new a_2.
 */
package com.welvarix.sys.ces;

import com.welvarix.sys.ces.d.a_2;

public class b_2 {
    public static a_2 e() {
        return new a_2();
    }
}
