/*
 * Acts as the libGDX application and input processor. It builds the sprite batch, the Spine
 * renderer and the GameManager in create, then on each render runs fixed 16 ms update steps
 * followed by a draw. Keyboard codes are translated into the game's key numbers, and
 * ControllerInputAdapter reuses the same keyDown and keyUp. Touches are scaled from the window
 * size recorded by resize into an 800x480 space. The static loading flags switch updates to a
 * one-time pause and drawing to a wait screen, and startLoadingThread moves game.update onto
 * another thread while backgroundLoopRunning is set. Dialogs, language and device name go through
 * the PlatformBridge given to the constructor.
 */
package com.taltavik.platform;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.engine.GameInitializer;
import com.taltavik.engine.GameManager;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.riextensions.analytics.Analytics;

import java.util.Random;

public class GameApp extends ApplicationAdapter implements InputProcessor {

    /**
     * Set in create from the thread that libGDX calls it on.
     */
    public static long mainThreadId;
    /**
     * The constructor assigns it, so the most recently constructed app wins.
     * ControllerInputAdapter reaches the platform through it.
     */
    public static GameApp instance;
    /**
     * Set to true when shouldShowRatePrompt returns true.
     */
    static boolean ratePromptPending;
    /**
     * While this is set and the background loop is not running, update pauses the game once and
     * draw shows only the wait screen. resetFlags clears both loading flags.
     */
    public static boolean loading;
    /**
     * Keeps game.pause to one call per loading period.
     */
    public static boolean loadingStarted;
    /**
     * May be null, and every use checks for that before feeding swipe samples.
     */
    public TouchSwipeTracker inputHandler;
    /**
     * The window size from resize, used as the divisor when scaling touches to 800x480. It needs
     * resize to have run first.
     */
    int lastWidth;
    int lastHeight;
    /**
     * Together with controllerListenerAttached, this tracks whether the adapter is registered, so
     * update adds it or removes it only when the state changes.
     */
    ControllerInputAdapter controllerListener;
    /**
     * Time of the previous render. It starts at 0, so the first frame's delta exceeds 80 ms and is
     * counted as one 16 ms step.
     */
    long lastFrameTime;
    /**
     * Milliseconds of elapsed time that no update step has used yet. It stays below 16 after each
     * render.
     */
    long frameAccumulator;
    /**
     * The id of the latest dialog request. onUserSelection hands it back with the answer, and a
     * new request overwrites it.
     */
    int pendingRequestId;
    /**
     * World projection used for paint, while transformMatrix is used for paintGUI. Both are taken
     * from the cameras in create.
     */
    private Matrix4 projectionMatrix;
    private Matrix4 transformMatrix;
    private int fps;
    private int frameTimeSum;
    private int frameCount;
    private long lastFpsSampleTime;
    private boolean controllerListenerAttached;
    public SkeletonRenderer skeletonRenderer;
    public PolygonSpriteBatch spriteBatch;
    public GameManager game;
    private final int rateLaunchInterval = 6;
    private final int auxInterval = 12;
    public final int actionId101 = 101;
    public final int actionId102 = 102;
    public final int actionId103 = 103;
    public final int actionId104 = 104;
    public final int actionId105 = 105;
    public final int actionId106 = 106;
    public final int actionId107 = 107;
    public final int actionId108 = 108;
    public final int actionId109 = 109;
    public final int actionId110 = 110;
    public final int actionId111 = 111;
    public final int actionId112 = 112;
    public final int actionId113 = 113;
    public final int actionId114 = 114;
    public final int actionId115 = 115;
    public final int actionId116 = 116;
    public final int actionId117 = 117;
    public final int actionId151 = 151;
    public final int actionId152 = 152;
    public final int actionId153 = 153;
    public final int actionId154 = 154;
    public final int actionId155 = 155;
    private long lastFpsTime = 0L;
    public boolean showFps = false;
    boolean debugFlag = false;
    public boolean enabledFlag = false;
    public Random random = new Random();
    /**
     * volatile because the loader thread reads it in its loop while the main thread writes it.
     * Setting it to false ends that loop.
     */
    public volatile boolean backgroundLoopRunning = false;
    /**
     * Set by pause and cleared by resume.
     */
    boolean inBackground = false;
    public boolean frozen = false;
    final int fixedStepMillis = 16;
    float[] scratchBuffer = new float[3];
    int pendingAction = -1;
    public PlatformBridge platform;

    /**
     * Publishes this object as instance before anything else, so code that reads GameApp.instance
     * can reach platform.
     */
    public GameApp(PlatformBridge platform) {
        instance = this;
        this.platform = platform;
    }

    /**
     * Clears both loading flags, so a later loading period pauses the game again.
     */
    public static void resetFlags() {
        loading = false;
        loadingStarted = false;
    }

    // Sets up input, controllers, rendering and the game.
    @Override
    public void create() {
        // Recorded here because create runs on the thread that later calls render.
        mainThreadId = Thread.currentThread().getId();
        Gdx.input.setInputProcessor(this);
        controllerListener = new ControllerInputAdapter(this);
        // The adapter is registered and marked attached, so update does not add it a second time.
        Controllers.removeListener(controllerListener);
        Controllers.addListener(controllerListener);
        controllerListenerAttached = true;
        spriteBatch = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(false);
        // Initialization runs before the GameManager is built. The camera matrices are read after
        // both, and restart comes last.
        GameInitializer.initializeAll();
        game = new GameManager();
        Analytics.c();
        projectionMatrix = GameManager.soundManager.camera.combined;
        transformMatrix = GameManager.soundManager.uiCamera.combined;
        game.restart();
    }

    @Override
    public void resize(int width, int height) {
        // Before create there is no game, so only the size is stored, and touch scaling still gets
        // it. The true argument makes each viewport recentre its camera.
        if (game != null) {
            GameManager game = this.game;
            GameManager.soundManager.viewport.update(width, height, true);
            GameManager game2 = this.game;
            GameManager.soundManager.uiViewport.update(width, height, true);
        }
        lastWidth = width;
        lastHeight = height;
    }

    // Runs fixed 16 ms update steps, then draws the frame.
    @Override
    public void render() {
        platform.onPause();
        long currentTimeMillis = System.currentTimeMillis();
        long frameDelta = currentTimeMillis - lastFrameTime;
        lastFrameTime = currentTimeMillis;
        // Deltas over 80 ms count as one 16 ms step. A 100 ms stall therefore yields one update,
        // not six. A normal 40 ms delta adds 40 and gives two updates with 8 ms carried over.
        frameAccumulator = (frameDelta > 80 ? 16 : frameDelta) + frameAccumulator;
        while (frameAccumulator >= 16) {
            update();
            frameAccumulator -= 16;
        }
        draw();
    }

    /**
     * On a tablet the controller listener is always kept attached. Elsewhere it is removed when no
     * controllers are connected and added again once one appears.
     */
    void update() {
        if (instance.platform.isTablet()) {
            if (!controllerListenerAttached) {
                Log2.info("GDXControllerAdapter >>> controller listener ##### ADDED ");
                Controllers.addListener(controllerListener);
                controllerListenerAttached = true;
            }
        } else if (Controllers.getControllers() == null || Controllers.getControllers().size == 0) {
            Controllers.removeListener(controllerListener);
            controllerListenerAttached = false;
        } else if (!(Controllers.getControllers() == null || Controllers.getControllers().size == 0 || controllerListenerAttached)) {
            Controllers.addListener(controllerListener);
            controllerListenerAttached = true;
        }
        // During loading the game is paused only on the first step, and nothing else is updated.
        if (loading && !backgroundLoopRunning) {
            if (!loadingStarted) {
                game.pause();
                loadingStarted = true;
            }
        } else if (backgroundLoopRunning) {
            // In this branch game.update runs on the loader thread, so the main loop only handles
            // swipes and the cursor.
            if (inputHandler != null) {
                inputHandler.detectSwipes();
            }
            if (SelectorCursor.visible) {
                SelectorCursor.update();
                return;
            }
            return;
        } else {
            // In normal mode the game updates first, then swipes are detected, then the cursor
            // updates.
            game.update();
            if (inputHandler != null) {
                inputHandler.detectSwipes();
            }
            if (SelectorCursor.visible) {
                SelectorCursor.update();
            }
        }
    }

    void draw() {
        // The wait screen covers the full 800x480 area in black, with text centred. x is 400 minus
        // half the text width, and y is 240 minus half the font height.
        if (loading && !backgroundLoopRunning) {
            spriteBatch.begin();
            Bitmap.drawColorRect(spriteBatch, 0, 0, getScreenWidth(), getScreenHeight(), 0, 0, 0, 255);
            Bitmap.drawFontText(spriteBatch, "Please wait...", (getScreenWidth() / 2) - (Bitmap.getFontWidth("Please wait...") / 2), (getScreenHeight() / 2) - (Bitmap.getFontHeight() / 2), 255, 255, 255, 255);
            spriteBatch.end();
            return;
        }
        // The world is drawn first with the world projection, then the GUI with its own matrix,
        // and the FPS overlay last, all within one batch.
        spriteBatch.begin();
        spriteBatch.setProjectionMatrix(projectionMatrix);
        game.paint(spriteBatch, 0.0f);
        spriteBatch.setProjectionMatrix(transformMatrix);
        game.paintGUI(spriteBatch);
        drawFps(spriteBatch);
        spriteBatch.end();
    }

    // Marks the app as in the background and pauses the game.
    @Override
    public void pause() {
        inBackground = true;
        if (game != null) {
            game.pause();
        }
    }

    // Marks the app as in the foreground and resumes the game.
    @Override
    public void resume() {
        inBackground = false;
        if (game != null) {
            game.resume();
        }
    }

    /**
     * Each frame adds its own rate, 1000 divided by the milliseconds since the previous frame.
     * Once more than a second has passed, the average is stored and the sums restart. For example,
     * frames 20 ms apart add 50 each and give an fps of 50.
     */
    private void drawFps(PolygonSpriteBatch spriteBatch) {
        if (showFps) {
            long currentTimeMillis = System.currentTimeMillis();
            frameTimeSum = (int) (frameTimeSum + 1000.0f / (currentTimeMillis - lastFpsSampleTime));
            frameCount++;
            lastFpsSampleTime = currentTimeMillis;
            if (currentTimeMillis - lastFpsTime > 1000) {
                fps = frameTimeSum / frameCount;
                frameTimeSum = 0;
                frameCount = 0;
                lastFpsTime = currentTimeMillis;
            }
            Bitmap.drawFontText(spriteBatch, "fps: " + fps, 0, 0, 255, 0, 0, 255);
            // The second line shows the batch's render call count under the FPS text.
            Bitmap.drawFontText(spriteBatch, spriteBatch.renderCalls + "", 0, Bitmap.getFontHeight(), 0, 0, 255, 255);
        }
    }

    /**
     * A fixed logical width, independent of the window. Touch scaling and the wait screen both use
     * it, as they do the 480 height.
     */
    public int getScreenWidth() {
        return 800;
    }

    public int getScreenHeight() {
        return 480;
    }

    /**
     * Analytics.d is called, then the thread sleeps 100 ms before the app exits.
     */
    public void shutdown() {
        Analytics.d();
        PlatformService.sleepThread(100);
        Gdx.app.exit();
    }

    public boolean shouldShowRatePrompt() {
        boolean shouldShow = true;
        // For example, a launchCount of "12" gives 12 % 6 == 0, so the prompt shows if rateApp
        // still equals the default given here. A missing count reads as "1", which is not a
        // multiple of 6. A stored count that is not a number makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(Storage.getValueOrDefault("launchCount", "1")) % 6 != 0 || !Storage.getValueOrDefault("rateApp", "").equals("")) {
            shouldShow = false;
        } else {
            ratePromptPending = true;
        }
        return shouldShow;
    }

    public String getPlatformX() {
        return platform.getLanguage();
    }

    public String getPlatformY() {
        return platform.getDeviceName();
    }

    /**
     * Only one request id is kept, so the answer to an earlier dialog is reported with the most
     * recent id.
     */
    public void requestUserSelection(int requestId, String title, String message, String[] options) {
        pendingRequestId = requestId;
        platform.showDialog(requestId, title, message, options);
    }

    String lookupText(String key) {
        return null;
    }

    /**
     * Uses request id 9 and an empty option list.
     */
    void showMessage(String title, String message) {
        requestUserSelection(9, title, message, new String[0]);
    }

    void releaseResources() {
        platform.onResume();
    }

    public void startLoadingThread() {
        backgroundLoopRunning = true;
        // This loop calls game.update back to back with no pause until backgroundLoopRunning is
        // cleared. The main update skips game.update for as long as the flag is set.
        new Thread() {
            @Override
            public void run() {
                while (backgroundLoopRunning) {
                    game.update();
                }
            }
        }.start();
    }

    /**
     * Passes the stored pendingRequestId, so the game can tell which request the answer belongs
     * to.
     */
    public void onUserSelection(int selection) {
        Log2.info("----GAMEGDX   USER SELECTION RECEIVED---");
        game.userSelectionReceived(pendingRequestId, selection);
    }

    // Maps a pressed key code to a game key and forwards it as a press.
    @Override
    public boolean keyDown(int keycode) {
        Log2.info("keyDown " + keycode);
        // The alternate table applies only when both flags are set. In it, codes 19–22 map
        // according to cursor visibility: 19 gives 116 when the cursor is hidden and 114 when it
        // is visible. Codes 82 and 89 join 47, and 85 and 90 join 51, only while the cursor is
        // hidden.
        if (com.taltavik.AdventureIsland.GameManager.isInitializing && GameManager.reservedFlag) {
            if (keycode == 21 && SelectorCursor.visible || keycode == 19 && !SelectorCursor.visible) {
                game.keyPressed(116);
            } else if (keycode == 22 && SelectorCursor.visible || keycode == 20 && !SelectorCursor.visible) {
                game.keyPressed(117);
            } else if (keycode == 19 && SelectorCursor.visible || keycode == 22 && !SelectorCursor.visible) {
                game.keyPressed(114);
            } else if (keycode == 20 && SelectorCursor.visible || keycode == 21 && !SelectorCursor.visible) {
                game.keyPressed(115);
            } else if (keycode == 47 || ((keycode == 82 || keycode == 89) && !SelectorCursor.visible)) {
                game.keyPressed(151);
            } else if (keycode == 32) {
                game.keyPressed(152);
            } else if (keycode == 51 || ((keycode == 85 || keycode == 90) && !SelectorCursor.visible)) {
                game.keyPressed(153);
            } else if (keycode == 38) {
                game.keyPressed(154);
            } else if (keycode == 39) {
                game.keyPressed(155);
            } else if (keycode == 7) {
                game.keyPressed(113);
            } else if (keycode == 8) {
                game.keyPressed(104);
            } else if (keycode == 9) {
                game.keyPressed(105);
            } else if (keycode == 10) {
                game.keyPressed(106);
            } else if (keycode == 11) {
                game.keyPressed(107);
            } else if (keycode == 12) {
                game.keyPressed(108);
            } else if (keycode == 13) {
                game.keyPressed(109);
            } else if (keycode == 14) {
                game.keyPressed(110);
            } else if (keycode == 15) {
                game.keyPressed(111);
            } else if (keycode == 16) {
                game.keyPressed(112);
            } else if (keycode == 23) {
                game.keyPressed(23);
            } else {
                // In the alternate table only 33 has a mapping here. Codes such as 29 and 40 press
                // nothing, and the method still reports the event as handled.
                if (keycode == 33) {
                    game.keyPressed(157);
                }
                return true;
            }
        } else {
            // The normal table maps each code to a fixed game key, regardless of the cursor.
            if (keycode == 21) {
                game.keyPressed(116);
            } else if (keycode == 22) {
                game.keyPressed(117);
            } else if (keycode == 19) {
                game.keyPressed(114);
            } else if (keycode == 20) {
                game.keyPressed(115);
            } else if (keycode == 29) {
                game.keyPressed(150);
            } else if (keycode == 47) {
                game.keyPressed(151);
            }
            // This chain is separate from the one above, but no code appears in both, so each key
            // still produces at most one press.
            if (keycode == 32) {
                game.keyPressed(152);
            } else if (keycode == 51) {
                game.keyPressed(153);
            } else if (keycode == 38) {
                game.keyPressed(154);
            } else if (keycode == 39) {
                game.keyPressed(155);
            } else if (keycode == 40) {
                game.keyPressed(156);
            } else if (keycode == 7) {
                game.keyPressed(113);
            } else if (keycode == 8) {
                game.keyPressed(104);
            } else if (keycode == 9) {
                game.keyPressed(105);
            } else if (keycode == 10) {
                game.keyPressed(106);
            } else if (keycode == 11) {
                game.keyPressed(107);
            } else if (keycode == 12) {
                game.keyPressed(108);
            } else if (keycode == 13) {
                game.keyPressed(109);
            } else if (keycode == 14) {
                game.keyPressed(110);
            } else if (keycode == 15) {
                game.keyPressed(111);
            } else if (keycode == 16) {
                game.keyPressed(112);
            } else if (keycode == 23) {
                game.keyPressed(23);
            } else if (keycode == 33) {
                game.keyPressed(157);
            }
        }
        return true;
    }

    // Maps a released key code to a game key and forwards it as a release.
    @Override
    public boolean keyUp(int keycode) {
        Log2.info("keyUp " + keycode);
        // Uses the same flag test as keyDown with the branches swapped, so the normal table comes
        // first. Releases map to the same game keys as the presses in the matching table.
        if (!com.taltavik.AdventureIsland.GameManager.isInitializing || !GameManager.reservedFlag) {
            if (keycode == 21) {
                game.keyReleased(116);
            } else if (keycode == 22) {
                game.keyReleased(117);
            } else if (keycode == 19) {
                game.keyReleased(114);
            } else if (keycode == 20) {
                game.keyReleased(115);
            } else if (keycode == 29) {
                game.keyReleased(150);
            } else if (keycode == 47) {
                game.keyReleased(151);
            }
            if (keycode == 32) {
                game.keyReleased(152);
            } else if (keycode == 51) {
                game.keyReleased(153);
            } else if (keycode == 38) {
                game.keyReleased(154);
            } else if (keycode == 39) {
                game.keyReleased(155);
            } else if (keycode == 40) {
                game.keyReleased(156);
            } else if (keycode == 7) {
                game.keyReleased(113);
            } else if (keycode == 8) {
                game.keyReleased(104);
            } else if (keycode == 9) {
                game.keyReleased(105);
            } else if (keycode == 10) {
                game.keyReleased(106);
            } else if (keycode == 11) {
                game.keyReleased(107);
            } else if (keycode == 12) {
                game.keyReleased(108);
            } else if (keycode == 13) {
                game.keyReleased(109);
            } else if (keycode == 14) {
                game.keyReleased(110);
            } else if (keycode == 15) {
                game.keyReleased(111);
            } else if (keycode == 16) {
                game.keyReleased(112);
            } else if (keycode == 23) {
                game.keyReleased(23);
            } else if (keycode == 33) {
                game.keyReleased(157);
            }
        } else if (keycode == 21 && SelectorCursor.visible || keycode == 19 && !SelectorCursor.visible) {
            // In the alternate table, 19–22 are resolved by cursor visibility, exactly as on
            // press, so a press and its release reach the same game key.
            game.keyReleased(116);
        } else if (keycode == 22 && SelectorCursor.visible || keycode == 20 && !SelectorCursor.visible) {
            game.keyReleased(117);
        } else if (keycode == 19 && SelectorCursor.visible || keycode == 22 && !SelectorCursor.visible) {
            game.keyReleased(114);
        } else if (keycode == 20 && SelectorCursor.visible || keycode == 21 && !SelectorCursor.visible) {
            game.keyReleased(115);
        } else if (keycode == 47 || ((keycode == 82 || keycode == 89) && !SelectorCursor.visible)) {
            game.keyReleased(151);
        } else if (keycode == 32) {
            game.keyReleased(152);
        } else if (keycode == 51 || ((keycode == 85 || keycode == 90) && !SelectorCursor.visible)) {
            game.keyReleased(153);
        } else if (keycode == 38) {
            game.keyReleased(154);
        } else if (keycode == 39) {
            game.keyReleased(155);
        } else if (keycode == 7) {
            game.keyReleased(113);
        } else if (keycode == 8) {
            game.keyReleased(104);
        } else if (keycode == 9) {
            game.keyReleased(105);
        } else if (keycode == 10) {
            game.keyReleased(106);
        } else if (keycode == 11) {
            game.keyReleased(107);
        } else if (keycode == 12) {
            game.keyReleased(108);
        } else if (keycode == 13) {
            game.keyReleased(109);
        } else if (keycode == 14) {
            game.keyReleased(110);
        } else if (keycode == 15) {
            game.keyReleased(111);
        } else if (keycode == 16) {
            game.keyReleased(112);
        } else if (keycode == 40) {
            game.keyReleased(156);
        } else if (keycode == 23) {
            game.keyReleased(23);
        } else if (keycode == 33) {
            game.keyReleased(157);
        }
        return true;
    }

    /**
     * Typed characters are not handled.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    // Scales a touch press to game coordinates and forwards it.
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Scales to the 800x480 space. For example, a 1600x960 window turns (800, 480) into (400,
        // 240). The swipe history for this pointer is cleared before its first sample is added.
        int scaledX = (int) ((((float) (getScreenWidth() * screenX)) / ((float) lastWidth)));
        int scaledY = (int) ((((float) (getScreenHeight() * screenY)) / ((float) lastHeight)));
        game.pointerPressed(pointer, scaledX, scaledY);
        if (inputHandler != null) {
            inputHandler.resetSwipe(pointer);
            inputHandler.addSample(pointer, scaledX, scaledY);
        }
        return true;
    }

    // Scales a touch release to game coordinates and forwards it.
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int screenWidth = ((int) ((((float) (getScreenWidth() * screenX)) / ((float) this.lastWidth)))) ;
        int screenHeight = ((int) ((((float) (getScreenHeight() * screenY)) / ((float) this.lastHeight))));
        game.pointerReleased(pointer, screenWidth, screenHeight);
        if (inputHandler != null) {
            // The release point is added as a final sample before the pointer's swipe ends.
            inputHandler.addSample(pointer, screenWidth, screenHeight);
            inputHandler.release(pointer);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Dragged points are scaled the same way and added as swipe samples without any reset.
        int scaledX = (int) ((((float) (getScreenWidth() * screenX)) / ((float) lastWidth)));
        int scaledY = (int) ((((float) (getScreenHeight() * screenY)) / ((float) lastHeight)));
        game.pointerDragged(pointer, scaledX, scaledY);
        if (inputHandler != null) {
            inputHandler.addSample(pointer, scaledX, scaledY);
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Mouse movement and scrolling are ignored and reported as unhandled.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
