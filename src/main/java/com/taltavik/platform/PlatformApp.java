package com.taltavik.platform;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.BannerView;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.ui.dialogs.MessageBox;
import com.taltavik.riextensions.ui.dialogs.PlatformListener;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.riextensions.utilities.ScreenUtils;

/**
 * The Android start: the launcher activity. It starts the extension layer, hosts the game in
 * libGDX's view and answers the game's PlatformBridge calls from Android.
 */
public class PlatformApp extends AndroidApplication {
    public static PlatformApp instance;
    // Static, so the menu's PlatformApp.instance.bannerView calls also work where no activity runs.
    public static BannerView bannerView = new BannerView();
    public final Bridge bridge = new Bridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, before ExtensionManager.init and initialize run.
        instance = this;
        EventParams ids = new EventParams();
        // IapManager sets billing up only when a public key is given; the billing stand-in ignores it.
        ids.put("iap_publickey", "none");
        ids.put("applicationPackage", getPackageName());
        ids.put("mainActivityPackage", getClass().getName());
        ExtensionManager.init(this, ids, this);
        // The game in libGDX's GL view (needs EGL).
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Sensors the game does not read are kept off.
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(new GameApp(bridge), config);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ExtensionManager.onPause2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExtensionManager.onResume2(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExtensionManager.onExit2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ExtensionManager.onStop2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ExtensionManager.onActivityResult(requestCode, resultCode, data);
    }

    // BACK is the game's back key (156, as keyboard L and the controller's Back), run on the GL thread.
    @Override
    public void onBackPressed() {
        // The extension layer hears the back key first; the game's handling is queued behind it.
        ExtensionManager.onBackKey2(this);
        // Press and release in one runnable, so the game gets a whole key stroke in one turn of
        // the GL thread.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                GameApp.instance.game.keyPressed(156);
                GameApp.instance.game.keyReleased(156);
            }
        });
    }

    /**
     * The game's PlatformBridge, answered from Android. It is a part of its own: Context has its own
     * int getDeviceId() (API 34), and the bridge's onPause/onResume are not the activity's lifecycle.
     */
    public class Bridge implements PlatformBridge {
        // From the game: called every frame (GameApp.render); nothing to do.
        @Override
        public void onPause() {
        }

        // From the game: the menu's feedback button (GameApp.releaseResources) opens the store page.
        @Override
        public void onResume() {
            // A market: link opens the store app's page for this package name.
            PlatformService.openURL("market://details?id=" + getPackageName());
        }

        // No caller in the game; the activity's own onDestroy tells the extension layer.
        @Override
        public void onDestroy() {
        }

        @Override
        public void setActivity(Object activity) {
            // Kept as Object; ScreenUtils, MessageBox and ProgressDialog cast it back to Context
            // or Activity.
            ExtensionManager.activity = activity;
        }

        @Override
        public boolean isTablet() {
            // The mask keeps only the screen size bits; large and xlarge both count as tablets,
            // normal and small do not.
            return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        @Override
        public boolean isNetworkAvailable() {
            return ScreenUtils.isNetworkAvailable();
        }

        // Ads are stand-ins: never available.
        @Override
        public boolean isAdsAvailable() {
            return false;
        }

        // A native dialog; the pressed button goes to the game. With no buttons it is a message with OK.
        @Override
        public void showDialog(int stateId, String title, String message, String[] buttonText) {
            // MessageBox always reads buttons[0], so an empty or missing list becomes a single OK
            // button.
            String[] buttons = buttonText == null || buttonText.length == 0 ? new String[]{"OK"} : buttonText;
            MessageBox.show(stateId, title, message, buttons, null, new PlatformListener() {
                @Override
                public void onResult(int requestId, final int buttonIndex, Runnable[] callbacks) {
                    // MessageBox answers on the UI thread; postRunnable hands the index to the GL
                    // thread where the game runs.
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // 0, 1 or 2, in the order the buttons were given.
                            GameApp.instance.onUserSelection(buttonIndex);
                        }
                    });
                }
            });
        }

        @Override
        public void sendEvent(int eventId, int eventValue) {
            EventParams params = new EventParams();
            params.put("value", eventValue);
            // The event's name is built from its id, e.g. id 12 gives "event_12", with the value
            // under "value".
            Analytics.logEvent("event_" + eventId, params, false);
        }

        @Override
        public String getDeviceName() {
            return Build.MODEL;
        }

        @Override
        public String getDeviceId() {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The device's language (ExtensionManager sets the JVM default locale to English).
        @Override
        public String getLanguage() {
            return getResources().getConfiguration().locale.getLanguage();
        }

        @Override
        public String getAppName() {
            // The installed launcher label, not a fixed name as on the desktop.
            return getApplicationInfo().loadLabel(getPackageManager()).toString();
        }

        // The remote-control help screen is for TVs.
        @Override
        public boolean hasStartupScreen() {
            UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            // Only the television mode type counts; every other mode type returns false.
            return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        }
    }
}
