/*
 * Stand-in for outside code that com.welvarix.sys.ces.a.f calls: a() does nothing.
 */
package com.welvarix.sys.ces.d;

public class a_2 {
    public void a() {
    }
}
