/*
 * Checks, under Robolectric, the exact strings that three static calls of f return for the
 * application's context, and that f.b gives the same result for a null context.
 */
package com.welvarix.sys.ces.a;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class fTest {

    @Test
    public void givesItsStrings() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("[<!>][<!>][<!>]", f.a(context));
        assertEquals("[]", f.b(context));
        assertEquals("[]", f.b(null));
        assertEquals("", f.c(context));
    }
}
