package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformAppDialogTest {
    @Test
    public void pressedButtonReachesTheGame() {
        PlatformApp app = Robolectric.buildActivity(NoGlPlatformApp.class).create().get();
        final int[] selected = {-1};
        // The game without its engine (that needs GL): it only records the answer.
        GameApp game = new GameApp(app.bridge) {
            @Override
            public void onUserSelection(int selection) {
                selected[0] = selection;
            }
        };

        game.requestUserSelection(11, "Exit", "Do you want to quit?", new String[]{"yes", "no"});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(11, game.pendingRequestId);
        assertEquals(1, selected[0]);
    }
}
