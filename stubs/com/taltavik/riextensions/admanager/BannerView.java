package com.taltavik.riextensions.admanager;

/**
 * Stand-in for the ad SDK's banner view (PlatformApp.bannerView): an ad stand-in that shows
 * nothing; show and hide do nothing.
 */
public class BannerView {
    public void show(int x, int y) {}

    public void hide() {}
}
