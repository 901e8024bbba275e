package com.taltavik.platform;

/**
 * Contract for the platform-specific services the game calls: activity lifecycle, device, language
 * and network queries, ad availability, dialogs and event reporting.
 */
public interface PlatformBridge {
    void setActivity(Object activity);

    void onResume();

    void onPause();

    void onDestroy();

    boolean isTablet();

    boolean isNetworkAvailable();

    boolean isAdsAvailable();

    void showDialog(int stateId, String title, String message, String[] buttonText);

    void sendEvent(int eventId, int eventValue);

    String getDeviceName();

    String getDeviceId();

    String getLanguage();

    String getAppName();

    boolean hasStartupScreen();
}
