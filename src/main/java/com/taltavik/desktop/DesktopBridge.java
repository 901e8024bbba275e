/*
 * Answers the game's PlatformBridge calls on a desktop JVM. The lifecycle, ad and event calls do
 * nothing, and device name, id and language come from system properties and the default locale.
 * showDialog records the dialog in lastDialogId and lastDialogMessage. It then asks on a separate
 * thread, so the modal Swing pane does not block the caller. answer clears lastDialogId and posts
 * the button index to GameApp on the libGDX thread.
 */
package com.taltavik.desktop;

import com.badlogic.gdx.Gdx;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.PlatformBridge;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.UUID;

import javax.swing.JOptionPane;

/**
 * The platform answers on a desktop host. A dialog is a Swing option pane (on a headless JVM it is
 * only kept as lastDialog*); the pressed button goes to GameApp.onUserSelection on the GL thread.
 */
public class DesktopBridge implements PlatformBridge {
    /**
     * Volatile because showDialog, the dialog thread and readers can run on different threads; -1
     * means no dialog is waiting for an answer.
     */
    public volatile int lastDialogId = -1;
    public volatile String lastDialogMessage;
    public volatile boolean startupScreen;

    public void setActivity(Object activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean isTablet() {
        return false;
    }

    public boolean isNetworkAvailable() {
        return true;
    }

    public boolean isAdsAvailable() {
        return false;
    }

    public void showDialog(final int stateId, final String title, final String message, final String[] buttonText) {
        System.out.println("DIALOG " + stateId + " " + title + ": " + message);
        lastDialogMessage = message;
        lastDialogId = stateId;
        // With no display nothing is shown or answered here, so lastDialogId stays set until
        // answer is called directly.
        if (GraphicsEnvironment.isHeadless())
            return;
        new Thread() {
            public void run() {
                if (buttonText == null || buttonText.length == 0) {
                    JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
                    answer(0);
                    return;
                }
                int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, buttonText, buttonText[0]);
                // A pane closed without pressing a button returns a negative choice, which counts
                // as the last button: with Yes and No, closing it gives 1.
                answer(choice < 0 ? buttonText.length - 1 : choice);
            }
        }.start();
    }

    /** Hands a pressed dialog button (0 = first) to the game. */
    public void answer(final int button) {
        lastDialogId = -1;
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameApp.instance.onUserSelection(button);
            }
        });
    }

    public void sendEvent(int eventId, int eventValue) {
    }

    public String getDeviceName() {
        return System.getProperty("os.name") + " " + System.getProperty("os.arch");
    }

    public String getDeviceId() {
        // A name-based UUID of the user name and home folder, so the same account gets the same id
        // on every run.
        return UUID.nameUUIDFromBytes((System.getProperty("user.name") + "@" + System.getProperty("user.home")).getBytes()).toString();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getAppName() {
        return "Adventure Story";
    }

    public boolean hasStartupScreen() {
        return startupScreen;
    }
}
