package com.taltavik.platform;

import android.os.Handler;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

/**
 * PlatformApp whose libGDX start keeps the listener and makes the backend's parts without GL:
 * libGDX's Android view checks OpenGL ES 2.0 through EGL, which Robolectric lacks. The view's GL
 * thread waits for a surface that never comes; the activity's lifecycle and Gdx.app.exit use the rest.
 */
public class NoGlPlatformApp extends PlatformApp {
    static {
        // Set in a static block so it is in place before libGDX can try to load its natives.
        com.badlogic.gdx.utils.GdxNativesLoader.disableNativesLoading = true;
    }

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // The listener is only kept, not started, because starting it would need GL.
        this.listener = listener;
        setApplicationLogger(new AndroidApplicationLogger());
        graphics = new AndroidGraphics(this, config, new FillResolutionStrategy()) {
            @Override
            protected boolean checkGL20() {
                // Returning true lets AndroidGraphics be built without the EGL check.
                return true;
            }
        };
        input = createInput(this, this, graphics.getView(), config);
        audio = createAudio(this, config);
        // The Handler belongs to the looper of the thread that calls initialize.
        handler = new Handler();
    }
}
