/*
 * Checks SdkCompatBase on its own. Initializers from an InitializerBuilder run in order with the
 * debug flag and the application. Permission results reach them only for the latest request code.
 * The app's visibility follows whether any activity is started. RecordingInitializer writes one
 * line per call into events, so each assertion compares the exact sequence.
 */
package com.lansaren.opensdk.core.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkCompatBaseTest {
    private final List<String> events = new ArrayList<>();

    /**
     * An inner class, so it can write to the test's events list. mDebugMode and mApplication are
     * inherited fields, already set when init runs.
     */
    private class RecordingInitializer extends Initializer {
        private final String name;

        RecordingInitializer(String name) {
            this.name = name;
        }

        @Override
        public void init(Context context) {
            // Example line: a init debug=true app=true.
            events.add(name + " init debug=" + mDebugMode + " app=" + (mApplication != null));
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            events.add(name + " result " + requestCode);
        }
    }

    @Test
    public void initRunsTheBuilderInitializersInOrderWithTheirDebugMode() {
        new SdkCompatBase().init(RuntimeEnvironment.getApplication(), new InitializerBuilder()
                .addInitializer(new RecordingInitializer("a"))
                .addInitializer(new RecordingInitializer("b"))
                .setDebugMode(true));

        // setDebugMode is called after both adds, yet both initializers see true.
        assertEquals(List.of("a init debug=true app=true", "b init debug=true app=true"), events);
    }

    @Test
    public void permissionResultsReachTheInitializersOnlyForTheLatestRequest() {
        SdkCompatBase sdk = new SdkCompatBase();
        sdk.init(RuntimeEnvironment.getApplication(), new InitializerBuilder().addInitializer(new RecordingInitializer("a")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The first request, with no permissions or code given, is superseded by the second as the
        // latest.
        sdk.requestPermissions(activity);
        sdk.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // The expected list is four fixed permissions in this order followed by CAMERA.
        // READ_PHONE_STATE, asked for again, appears only once.
        assertArrayEquals(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA}, request.requestedPermissions);

        // The result for 10001 is not forwarded because 7 was the latest request code. Only the
        // result for 7 reaches the initializer.
        sdk.onRequestPermissionsResult(activity, 10001, new String[0], new int[0]);
        sdk.onRequestPermissionsResult(activity, 7, new String[0], new int[0]);
        // debug is false when the builder never set it.
        assertEquals(List.of("a init debug=false app=true", "a result 7"), events);
    }

    @Test
    public void appTurnsHiddenWhenItsLastActivityStopsAndVisibleWhenOneStartsAgain() {
        final List<Boolean> visibility = new ArrayList<>();
        Application application = RuntimeEnvironment.getApplication();
        // The anonymous subclass records each visibility change in order.
        new SdkCompatBase() {
            @Override
            protected void onAppVisibleChange(boolean visible) {
                visibility.add(visible);
            }
        }.init(application);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Starting activities reports nothing.
        assertTrue(visibility.isEmpty());
        first.pause().stop();
        // With the second activity still started, stopping the first leaves the app visible. Only
        // the last stop reports false, and the next start reports true.
        assertTrue(visibility.isEmpty());
        second.pause().stop();
        assertEquals(List.of(false), visibility);
        second.start();
        assertEquals(List.of(false, true), visibility);
    }
}
