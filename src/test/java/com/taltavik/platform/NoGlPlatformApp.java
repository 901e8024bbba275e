package com.taltavik.platform;

/**
 * PlatformApp without its GL view: libGDX's Android view needs EGL, which Robolectric lacks.
 */
public class NoGlPlatformApp extends PlatformApp {
    static {
        com.badlogic.gdx.utils.GdxNativesLoader.disableNativesLoading = true;
    }

    @Override
    protected void startGame() {
    }
}
