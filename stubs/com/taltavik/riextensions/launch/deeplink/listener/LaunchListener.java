package com.taltavik.riextensions.launch.deeplink.listener;

/**
 * Stand-in for the deep-link SDK's listener interface. The stand-in never calls it.
 */
public interface LaunchListener {
    void onDeepLink(String deepLinkUrl);
}
