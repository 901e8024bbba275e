package com.taltavik.riextensions.pushmessage;

/**
 * Stand-in for the push-notification SDK. Registers nothing and ignores the launch notification.
 */
public class PushMessageManager {
    public static void init() {}

    public static void setConsent(boolean consent) {}

    public static void handleNotification(String notification) {}
}
