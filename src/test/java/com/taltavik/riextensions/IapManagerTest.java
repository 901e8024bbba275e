/*
 * Starts a purchase with a test public key and checks that it ends unpaid. purchaseProduct returns
 * null, the response code reads 105 and a "Purchase Failed" alert is shown.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.utilities.EventParams;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IapManagerTest {
    @Test
    public void purchaseEndsUnpaidWithTheFailureCode() {
        ExtensionManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.listeners = new ArrayList<ExtensionListener>();
        EventParams ids = new EventParams();
        ids.put("iap_publickey", "test-public-key");
        // idsDict is filled before IapManager.init runs, so the key is already there when init
        // reads the statics.
        ExtensionManager.idsDict = ids;

        IapManager.init();

        assertNull(IapManager.purchaseProduct("remove_ads", ""));
        assertEquals(105, IapManager.getResponseCode());
        // Runs the queued main-thread tasks so that an alert shown from them exists before
        // getLatestAlertDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the message is checked, so any detail after "Purchase Failed" does not
        // affect the test.
        assertTrue(shadowOf(failed).getMessage().toString().startsWith("Purchase Failed"));
    }
}
