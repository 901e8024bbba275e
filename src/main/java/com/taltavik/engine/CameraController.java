package com.taltavik.engine;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.platform.PlatformService;

/**
 * Holds the world and UI cameras, both 800x480 stretched to the screen; only the world camera
 * shakes.
 */
public class CameraController {

    private Batch batch;
    public StretchViewport viewport;
    public OrthographicCamera camera;
    public OrthographicCamera uiCamera;
    public StretchViewport uiViewport;
    public float zoom;
    public float shakeOffset;
    private Vector2 shakeVector;
    boolean shaking = false;

    public CameraController(Batch s) {
        this.batch = s;
        zoom = 1;
        shakeOffset = 0;
        shakeVector = Vector2.c;
        camera = new OrthographicCamera(800.0F, 480.0F);
        camera.b(true);
        uiCamera = new OrthographicCamera(800.0F, 480.0F);
        uiCamera.b(true);
        viewport = new StretchViewport(800.0F, 480.0F, camera);
        uiViewport = new StretchViewport(800.0F, 480.0F, uiCamera);
        applyCamera();
    }

    private void applyCamera() {
        // Zoom above 1 shrinks the view.
        camera.m = 1 / zoom;
        camera.a(shakeVector);
        camera.a(shakeOffset);
        camera.a(false);
    }

    /**
     * Shake the camera with the given intensity for given duration.
     * Only durations of 3000 and 320 start a shake.
     */

    public void shake(final int duration, final float intensity) {
        // A shake request while one runs is dropped; other durations also set shaking and it is
        // never cleared.
        if (!shaking) {
            shaking = true;
            if (duration == 3000 || duration == 320) {
                new Thread() {
                    @Override
                    public void run() {
                        long start = PlatformService.currentTimeMillis();
                        int elapsed;
                        int direction = -1;
                        // The first offset is half the intensity, then the sign alternates each 50
                        // ms step.
                        float deviation = -intensity / 2;
                        float totalDev = deviation;
                        shakeVector.e = deviation;
                        applyCamera();
                        PlatformService.sleepThread(50);
                        while (true) {
                            elapsed = (int)(PlatformService.currentTimeMillis() - start);
                            if (elapsed >= duration) {
                                break;
                            }
                            direction *= -1;
                            // lerp from intensity to zero over time.
                            deviation = (int)(MathTables.lerp(intensity, 0, elapsed /(float)duration) * direction);
                            shakeVector.e = deviation;
                            // The running sum of offsets is undone at the end to return to the
                            // start position.
                            totalDev += deviation;
                            applyCamera();
                            PlatformService.sleepThread(50);
                        }
                        shakeVector.e = -totalDev;
                        applyCamera();
                        // Then the camera y is set to 240, half the 480 view height.
                        camera.a.a(camera.a.a, 240.0F, camera.a.c);
                        shakeVector.e = 0;
                        applyCamera();
                        shaking = false;
                    }
                }.start();
            }
        }
    }

}
