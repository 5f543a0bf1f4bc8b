/*
 * Robolectric tests that check only the results of two calls. One is the layout tree of the
 * FrameLayout returned by i.a(context, view). The other is the WebSettings and scroll bar state
 * left on a WebView after i.a(webView).
 */
package com.ironsource.sdk.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class iTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rootHoldsAHiddenContainerUnderTheBlockOfTheView() {
        View view = new View(context);
        FrameLayout root = i.a(context, view);

        // The expected tree has two children. Child 0 is a hidden view. Child 1 is a group whose
        // first child is the passed view and whose width matches the parent.
        assertEquals(2, root.getChildCount());
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
        ViewGroup block = (ViewGroup) root.getChildAt(1);
        assertSame(view, block.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, block.getLayoutParams().width);
    }

    @Test
    public void webViewGetsTheSettings() {
        WebView webView = new WebView(context);
        // The call is made for its effect only, and the assertions read the settings back from the
        // same WebView.
        i.a(webView);

        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        // Zoom controls and the user-gesture requirement for media are expected off, and the
        // vertical scroll bar is expected hidden.
        assertFalse(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertFalse(webView.isVerticalScrollBarEnabled());
    }
}
