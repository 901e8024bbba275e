package com.taltavik.riextensions.admanager;

/**
 * Stand-in for the ad SDK's native ad view. The stand-in SDK never creates one; its calls do
 * nothing.
 */
public class NativeAd {
    public void release() {}

    public void hide() {}

    public void show() {}

    public void show(float height, float width, float x, float y) {}

    public void setPosition(float x, float y) {}
}
