package com.taltavik.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.taltavik.platform.GameApp;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.guard.SaveGuard;
import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.scores.ScoreServer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Desktop start: hosts the game in an 800x480 LWJGL3 window with the desktop bridge. The files come
 * from the assets folder (on the class path). The game's HTTP goes through the JVM's
 * http.proxyHost/http.proxyPort: when they are not given, the high-score stand-in (stubs/ ScoreServer)
 * is started in this JVM and set as the proxy.
 */
public class DesktopLauncher {
    public static DesktopBridge bridge;

    public static void main(String[] args) throws IOException {
        if (System.getProperty("http.proxyHost") == null) {
            // The returned port is the one written to http.proxyPort below.
            int port = new ScoreServer().start(0);
            System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty("http.proxyPort", "" + port);
        }
        // Before the game is built, so the extension statics and the save switch are set when
        // GameApp starts.
        initExtensions();
        bridge = new DesktopBridge();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(bridge.getAppName());
        config.setWindowedMode(800, 480);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new GameApp(bridge), config);
        // The loop has returned (window closed or exit): end the stand-ins' non-daemon threads with it.
        System.exit(0);
    }

    /** The parts of the extension layer the game reaches on a desktop (the Android start runs ExtensionManager.init). */
    static void initExtensions() {
        ExtensionManager.listeners = new ArrayList<ExtensionListener>();
        EventParams ids = new EventParams();
        // A key is given here, unlike the Android start's "none".
        ids.put("iap_publickey", "desktop");
        ExtensionManager.idsDict = ids;
        IapManager.init();
        // Without this, Storage drops every write on the desktop too.
        SaveGuard.init();
    }
}
