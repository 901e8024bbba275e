/*
 * Builds a world camera and a UI camera, both y-down and 800x480, each behind its own stretch
 * viewport. applyCamera pushes zoom, shake translation and rotation into the world camera only.
 * shake runs on its own thread, translating the camera by alternating vertical offsets every 50 ms
 * that decay from intensity to zero. Afterwards it undoes the summed offset and re-centres y. The
 * shaking flag keeps a second shake from starting while one runs.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.platform.PlatformService;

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
        shakeVector = new Vector2();
        camera = new OrthographicCamera(800.0F, 480.0F);
        camera.setToOrtho(true);
        uiCamera = new OrthographicCamera(800.0F, 480.0F);
        uiCamera.setToOrtho(true);
        viewport = new StretchViewport(800.0F, 480.0F, camera);
        uiViewport = new StretchViewport(800.0F, 480.0F, uiCamera);
        applyCamera();
    }

    private void applyCamera() {
        // Zoom is inverted for the camera: zoom 2 gives camera.zoom 0.5, showing half the width
        // and height.
        camera.zoom = 1 / zoom;
        // translate and rotate add to the current camera state, so each call moves the camera by
        // shakeVector again rather than setting an offset.
        camera.translate(shakeVector);
        camera.rotate(shakeOffset);
        camera.update(false);
    }

    /**
     * Shake the camera with the given intensity for given duration.
     * Only durations of 3000 and 320 start a shake.
     */

    public void shake(final int duration, final float intensity) {
        if (!shaking) {
            shaking = true;
            if (duration == 3000 || duration == 320) {
                new Thread() {
                    @Override
                    public void run() {
                        long start = PlatformService.currentTimeMillis();
                        int elapsed;
                        int direction = -1;
                        // With intensity 10 the first offset is -5. Later offsets run from about 9
                        // down to 0, truncated to whole pixels, and change sign every 50 ms.
                        float deviation = -intensity / 2;
                        float totalDev = deviation;
                        shakeVector.y = deviation;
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
                            shakeVector.y = deviation;
                            // totalDev sums every translation applied so the loop's movement can
                            // be reversed in one step.
                            totalDev += deviation;
                            applyCamera();
                            PlatformService.sleepThread(50);
                        }
                        shakeVector.y = -totalDev;
                        applyCamera();
                        // Y is forced to 240, half the 480 viewport height.
                        camera.position.set(camera.position.x, 240.0F, camera.position.z);
                        shakeVector.y = 0;
                        applyCamera();
                        shaking = false;
                    }
                }.start();
            }
        }
    }

}
