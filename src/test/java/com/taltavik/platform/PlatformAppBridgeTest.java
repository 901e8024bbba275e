/*
 * Starts the activity without GL under Robolectric with a French, extra-large, landscape
 * configuration. It checks that the bridge reports the app name, the language, the model and the
 * Android id from the device, and that it counts as a tablet. It also checks two answers that
 * follow device state: hasStartupScreen turns true once the UI mode is television, and
 * isNetworkAvailable turns false once there is no active network.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformAppBridgeTest {
    @Test
    @Config(qualifiers = "fr-xlarge-land")
    public void bridgeAnswersFromTheDevice() {
        PlatformApp app = Robolectric.buildActivity(NoGlPlatformApp.class).create().get();
        PlatformBridge bridge = app.bridge;
        // Model and Android id are set after the activity is created, so these asserts pass only
        // if the bridge reads them when asked.
        ShadowBuild.setModel("Test Tablet");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        assertEquals("Adventure Story", bridge.getAppName());
        assertEquals("fr", bridge.getLanguage());
        assertEquals("Test Tablet", bridge.getDeviceName());
        assertEquals("a1b2c3d4", bridge.getDeviceId());
        assertTrue(bridge.isTablet());

        assertFalse(bridge.hasStartupScreen());
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(bridge.hasStartupScreen());

        assertTrue(bridge.isNetworkAvailable());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(bridge.isNetworkAvailable());
    }
}
