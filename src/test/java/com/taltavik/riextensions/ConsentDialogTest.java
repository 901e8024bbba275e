/*
 * Tests the consent dialog under Robolectric. It sets the extension manager's statics to a fresh
 * activity, ids and listeners, then shows the dialog and checks that its web view loaded the
 * bundled permission page. It then answers through the JavaScript bridge and checks that the
 * dialog closed and the answer was stored.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.taltavik.adventureisland.R;
import com.taltavik.riextensions.consent.ConsentDialog;
import com.taltavik.riextensions.consent.ConsentWebInterface;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.riextensions.utilities.ScreenUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConsentDialogTest {
    @Test
    public void consentPageIsShownAndTheAnswerIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.activity = activity;
        ExtensionManager.idsDict = new EventParams();
        ExtensionManager.listeners = new ArrayList<ExtensionListener>();
        // Cleared so that no page HTML held in this static from an earlier test in the same JVM
        // carries over.
        ConsentDialog.consentPageHtml = null;

        ConsentDialog.showConsentDialog("https://api.example/PrivacyPolicyGDPR/permission.php");
        // Idling the main looper runs any queued main-thread tasks, so the dialog is up before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConsentDialog.dialog.isShowing());
        WebView webView = ConsentDialog.dialog.findViewById(R.id.dialogWebView);
        // A remote address is passed in, but the test expects the web view to have loaded the page
        // from the app's assets.
        assertEquals("file:///android_asset/permission.html", shadowOf(webView).getLastLoadedUrl());
        InputStream page = activity.getAssets().open("permission.html");
        // The "\\A" delimiter makes the Scanner return the whole asset as one token. The check
        // ties the bridge call below to what the page really calls.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Android.getConsentFromWebView(true)"));

        // The page's "I agree" button calls the bridge registered as "Android".
        ((ConsentWebInterface) shadowOf(webView).getJavascriptInterface("Android")).getConsentFromWebView(true);
        // Idled again so that a dismissal queued on the main thread runs before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ConsentDialog.dialog.isShowing());
        assertEquals("true", ScreenUtils.getValue("userConsent", null));
    }
}
