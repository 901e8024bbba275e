/*
 * Runs two start-up checks on the activity built without GL. The first clears the save and billing
 * flags, sets the network country to "us", and waits up to 10 s for saving to be enabled, idling
 * the main looper every 10 ms. The extension modules must then have counted one launch, stored
 * userConsent as "true" and initialized billing. The second checks that the libGDX listener holds
 * the activity's bridge. It also checks that a listener added to ExtensionManager receives resume,
 * back, an activity result, pause, stop and exit in that order.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.guard.SaveGuard;
import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.utilities.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformAppStartTest {
    @Test
    public void firstStartRunsTheExtensionModules() throws InterruptedException {
        // Both flags are static, so they are cleared before the start; otherwise the wait loop and
        // the last two asserts could pass without this start doing anything.
        SaveGuard.saveEnabled = false;
        IapManager.initialized = false;
        ActivityController<NoGlPlatformApp> controller = Robolectric.buildActivity(NoGlPlatformApp.class);
        // A country outside the consent list: consent is taken as given without the dialog.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        controller.create();

        // The country check runs on its own thread, the modules then start on the UI thread.
        long end = System.currentTimeMillis() + 10000;
        while (!SaveGuard.saveEnabled && System.currentTimeMillis() < end) {
            // Idling runs what has been queued on the main looper, where the modules start; the
            // sleep gives the country-check thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, ExtensionManager.launchCount);
        assertEquals("true", ScreenUtils.getValue("userConsent", null));
        assertTrue(IapManager.initialized);
        assertTrue(SaveGuard.saveEnabled);
    }

    @Test
    public void startHandsTheGameToLibGdxAndForwardsTheLifecycle() {
        ActivityController<NoGlPlatformApp> controller = Robolectric.buildActivity(NoGlPlatformApp.class).create();
        NoGlPlatformApp app = controller.get();
        assertSame(app.bridge, ((GameApp) app.getApplicationListener()).platform);

        // A module of the extension layer, registered as its modules register.
        final List<String> events = new ArrayList<String>();
        ExtensionManager.listeners.add(new ExtensionListener() {
            @Override
            public void onPause(Object activity) {
                events.add("pause");
            }

            @Override
            public void onResume(Object activity) {
                events.add("resume");
            }

            @Override
            public void onBackKey(Object activity) {
                events.add("back");
            }

            @Override
            public void onExit(Object activity) {
                events.add("exit");
            }

            @Override
            public void onActivityResult2(int requestCode, int resultCode, Object data) {
                events.add("result " + requestCode + " " + resultCode + " " + ((Intent) data).getAction());
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });
        // The listener is added after create and has no start callback, so the first event it
        // records comes from this resume.
        controller.start().resume();
        app.onBackPressed();
        Intent request = new Intent(Intent.ACTION_PICK);
        app.startActivityForResult(request, 7);
        // Activity.RESULT_OK is -1, which is why the expected entry reads "result 7 -1 picked".
        shadowOf(app).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        // Destroy must reach the listener as onExit, the last expected entry, after pause and
        // stop.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("resume", "back", "result 7 -1 picked", "pause", "stop", "exit"), events);
    }
}
