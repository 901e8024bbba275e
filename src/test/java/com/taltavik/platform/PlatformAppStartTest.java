package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.guard.SaveGuard;
import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.utilities.ScreenUtils;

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
        SaveGuard.saveEnabled = false;
        IapManager.initialized = false;
        ActivityController<NoGlPlatformApp> controller = Robolectric.buildActivity(NoGlPlatformApp.class);
        // A country outside the consent list: consent is taken as given without the dialog.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        controller.create();

        // The country check runs on its own thread, the modules then start on the UI thread.
        long end = System.currentTimeMillis() + 10000;
        while (!SaveGuard.saveEnabled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, ExtensionManager.launchCount);
        assertEquals("true", ScreenUtils.getValue("userConsent", null));
        assertTrue(IapManager.initialized);
        assertTrue(SaveGuard.saveEnabled);
    }
}
