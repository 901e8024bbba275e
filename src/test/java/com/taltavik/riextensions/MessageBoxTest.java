/*
 * Shows a two-button message box and clicks its negative button. It checks that the listener
 * receives the request id given to show and the index of the pressed button.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.taltavik.riextensions.ui.dialogs.MessageBox;
import com.taltavik.riextensions.ui.dialogs.PlatformListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageBoxTest {
    @Test
    public void pressedButtonReachesTheListener() {
        ExtensionManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array is used because the anonymous listener can only capture effectively final
        // locals. The -1 values mark an answer that never arrived.
        final int[] answer = {-1, -1};

        MessageBox.show(11, "Exit", "Do you want to quit?", new String[]{"yes", "no"}, null, new PlatformListener() {
            @Override
            public void onResult(int requestId, int buttonIndex, Runnable[] callbacks) {
                answer[0] = requestId;
                answer[1] = buttonIndex;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The test expects the negative button to carry the second label, "no", so the listener
        // should report index 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idled so that a result delivered through the main thread reaches the listener before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(11, answer[0]);
        assertEquals(1, answer[1]);
    }
}
