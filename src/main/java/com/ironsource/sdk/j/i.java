/*
 * Static helpers for hosting web content: one wraps a view in a full-size FrameLayout stack with a
 * hidden container beneath it, and the other applies a fixed set of WebSettings to a WebView. The
 * two are independent, and neither keeps state between calls.
 */
package com.ironsource.sdk.j;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class i {
    private static String TAG = "i";

    public static FrameLayout a(Context context, View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout rootLayout = new FrameLayout(context);
        // This container is added first, so it sits beneath rootBlock; it starts GONE, so it takes
        // no space or touches until something makes it visible.
        FrameLayout customViewContainer = new FrameLayout(context);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        customViewContainer.setLayoutParams(frameLayoutParams);
        customViewContainer.setVisibility(View.GONE);
        FrameLayout rootBlock = new FrameLayout(context);
        rootBlock.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // addView throws IllegalStateException if the view already has a parent, so the caller
        // must pass a detached view.
        rootBlock.addView(view);

        rootLayout.addView(customViewContainer, layoutParams);
        rootLayout.addView(rootBlock);

        return rootLayout;
    }


    /**
     * Settings are applied in place. The two version-gated calls run last inside a try, so any
     * Throwable from them is logged with the tag rather than thrown, and the earlier settings stay
     * applied.
     */
    public static void a(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);

        try {
            disableDisplayZoomControls(webSettings);
            allowMediaPlaybackWithoutGesture(webSettings);
        } catch (Throwable e) {
            com.ironsource.sdk.j.e.b(TAG, "setWebSettings - " + e.toString());
        }
    }


    private static void disableDisplayZoomControls(WebSettings webSettings) {
        // Only API 12 and above take this branch; on older releases the call is skipped.
        if (Build.VERSION.SDK_INT > 11) {
            webSettings.setDisplayZoomControls(false);
        }
    }

    private static void allowMediaPlaybackWithoutGesture(WebSettings webSettings) {
        // Runs on API 17 and above, letting media start without a user gesture.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }
}
