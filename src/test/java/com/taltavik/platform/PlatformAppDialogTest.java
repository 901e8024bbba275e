package com.taltavik.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.engine.GameManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformAppDialogTest {
    @Test
    public void exitDialogAnswerReachesTheMenu() throws Exception {
        // Resumed so that isFinishing can be checked on a running activity.
        PlatformApp app = Robolectric.buildActivity(NoGlPlatformApp.class).create().resume().get();
        // What GameApp.create makes, without GL: the game's manager, and the menu without its art
        // (its constructor loads textures; its exit-dialog handler reads none of its fields).
        Storage.initStorage();
        GameApp.instance.game = new GameManager();
        // theUnsafe is read by reflection because Unsafe.getUnsafe refuses ordinary callers.
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        GameManager.currentScreen = (MainMenuScreen) ((Unsafe) unsafe.get(null)).allocateInstance(MainMenuScreen.class);

        // Negative first, because after a positive answer the activity is finishing and cannot be
        // asked again.
        answerExitDialog(app, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(app.isFinishing());
        answerExitDialog(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.isFinishing());
    }

    // The menu's exit dialog (as MainMenuScreen.showExitDialog asks it), answered with a button;
    // the answer is posted to the GL thread, so what it posted runs as that thread's next frame.
    private static void answerExitDialog(PlatformApp app, int button) {
        PlatformService.showAlert(11, "Exit", "Do you want to quit?", new String[]{"yes", "no"});
        // Idling the looper lets the dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and a UI idle the app must still be running, because the answer waits
        // for the GL thread.
        assertFalse("answered on the UI thread", app.isFinishing());
        for (Runnable posted : app.getRunnables()) posted.run();
        // Cleared so the next answer does not run these again.
        app.getRunnables().clear();
        // Lets a finish call take effect before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
