/*
 * Runs every test against one game instance that all test classes share. The static started flag
 * makes later calls to startGame return at once, so the launch, the screen watcher and the wait
 * for the main menu happen once per JVM. Every other helper goes through onGl: the work is queued
 * on the GL thread with Gdx.app.postRunnable, and the test thread blocks until it has finished.
 * Because of that, startGame must have run before any helper is used. waitFor instead polls state
 * from the test thread, and waitScreen, open and answerDialog are built on top of it.
 */
package com.taltavik.desktop;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ScreenUtils;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.GameManager;
import com.taltavik.engine.ObjectManager;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.SpineAnimation;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

/**
 * Starts the real game once per test JVM through DesktopLauncher (its own thread, under Xvfb) with
 * preferences in a temporary home, and drives it on the GL thread through GameApp's input methods.
 */
public abstract class GameTestBase {
    /** Screen classes in the order they were seen since the start. */
    static final List<String> screensSeen = new CopyOnWriteArrayList<String>();
    private static boolean started;

    @BeforeClass
    public static synchronized void startGame() throws Exception {
        if (started)
            return;
        started = true;
        // Set before the launcher thread starts, so the game's preferences are created under the
        // fresh directory.
        System.setProperty("user.home", Files.createTempDirectory("game-home").toString());
        System.setProperty("java.awt.headless", "true");
        Thread game = new Thread(() -> {
            try {
                DesktopLauncher.main(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "game");
        // A daemon thread, so the JVM can exit after the tests even though the game loop never
        // returns.
        game.setDaemon(true);
        game.start();
        waitFor("bridge", 20000, () -> DesktopLauncher.bridge != null);
        DesktopLauncher.bridge.startupScreen = true;
        // Polls every 10 ms and records a name only when it differs from the last one recorded. A
        // null screen leaves last unchanged, so A, null, A adds A once, and a screen shown for
        // under 10 ms can be missed.
        Thread watch = new Thread(() -> {
            String last = null;
            while (true) {
                BaseStage s = GameManager.currentScreen;
                String name = s == null ? null : s.getClass().getSimpleName();
                if (name != null && !name.equals(last))
                    screensSeen.add(last = name);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "screen-watch");
        watch.setDaemon(true);
        watch.start();
        waitFor("main menu", 40000, () -> GameManager.currentScreen instanceof MainMenuScreen);
    }

    /**
     * If the work throws, including an AssertionError, get rethrows it as an ExecutionException; a
     * stuck GL thread gives a TimeoutException after 20 s. Calling this from the GL thread itself
     * would block that thread on its own queue until the timeout.
     */
    static <T> T onGl(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<T>(work);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    static void run(Runnable work) throws Exception {
        onGl(() -> {
            work.run();
            return null;
        });
    }

    /**
     * The condition is tested before the first sleep, so a condition that is already true returns
     * at once. Otherwise it is rechecked every 20 ms, which is about 150 checks for 3000 ms.
     */
    static void waitFor(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what + " (screen " + screen() + ")");
            Thread.sleep(20);
        }
    }

    static BaseStage screen() {
        return GameManager.currentScreen;
    }

    static <T extends BaseStage> T waitScreen(Class<T> type, long ms) throws InterruptedException {
        waitFor(type.getSimpleName(), ms, () -> type.isInstance(GameManager.currentScreen));
        return type.cast(GameManager.currentScreen);
    }

    /** Opens a screen the way the game does (GameManager.changeState) and waits for it. */
    static <T extends BaseStage> T open(int state, Class<T> type) throws Exception {
        // Fully qualified because the imported GameManager is the engine class, while changeState
        // belongs to the AdventureIsland one.
        run(() -> com.taltavik.AdventureIsland.GameManager.changeState(state));
        return waitScreen(type, 20000);
    }

    /**
     * Down and up run in one GL runnable, so the game updates nothing between them; press and
     * release post separately, so frames can pass between the two.
     */
    static void tap(int x, int y) throws Exception {
        run(() -> {
            GameApp.instance.touchDown(x, y, 0, 0);
            GameApp.instance.touchUp(x, y, 0, 0);
        });
    }

    static void press(int x, int y) throws Exception {
        run(() -> GameApp.instance.touchDown(x, y, 0, 0));
    }

    static void release(int x, int y) throws Exception {
        run(() -> GameApp.instance.touchUp(x, y, 0, 0));
    }

    static void keyDown(int keycode) throws Exception {
        run(() -> GameApp.instance.keyDown(keycode));
    }

    static void keyUp(int keycode) throws Exception {
        run(() -> GameApp.instance.keyUp(keycode));
    }

    /**
     * Each half waits for the GL thread before the next is posted, so the key-up is handled only
     * after the key-down has fully run.
     */
    static void key(int keycode) throws Exception {
        keyDown(keycode);
        keyUp(keycode);
    }

    /** The level's first active object with this map id, or null. */
    static ActorBase activeObject(int id) throws Exception {
        // Scanned on the GL thread so the game loop cannot change the list during the scan; an
        // object matches when its slotIndex equals the id.
        return onGl(() -> {
            for (int i = 0; i < ObjectManager.activeObjects.size(); i++)
                if (((ActorBase) ObjectManager.activeObjects.get(i)).slotIndex == id)
                    return (ActorBase) ObjectManager.activeObjects.get(i);
            return null;
        });
    }

    /** Centre of a named bounding box of a skeleton, in screen coordinates. */
    static int[] boxCenter(SpineAnimation anim, String name) throws Exception {
        // The bounds are first updated to the skeleton's current pose, so the centre follows the
        // animation. Each polygon is a flat x, y list, so dividing the sum by size / 2 gives the
        // mean; for the square (0,0) (10,0) (10,10) (0,10), size is 8 and x is 20 * 2 / 8 = 5.
        return onGl(() -> {
            anim.bounds.update(anim.skeleton, true);
            for (int i = 0; i < anim.bounds.getBoundingBoxes().size; i++) {
                BoundingBoxAttachment box = anim.bounds.getBoundingBoxes().get(i);
                if (!box.getName().equals(name))
                    continue;
                FloatArray p = anim.bounds.getPolygons().get(i);
                float x = 0, y = 0;
                for (int j = 0; j < p.size; j += 2) {
                    x += p.get(j);
                    y += p.get(j + 1);
                }
                return new int[]{Math.round(x * 2 / p.size), Math.round(y * 2 / p.size)};
            }
            throw new AssertionError("no bounding box " + name);
        });
    }

    /** Answers the platform dialog that is showing (0 = first button). */
    static void answerDialog(int id, int button) throws Exception {
        // The answer is given from the test thread, and only after the bridge reports this dialog
        // id, so an earlier dialog is never answered by mistake.
        waitFor("dialog " + id, 10000, () -> DesktopLauncher.bridge.lastDialogId == id);
        DesktopLauncher.bridge.answer(button);
        run(() -> {
        }); // the answer has run on the GL thread
    }

    /** Draws one more frame and writes it as a PNG to target/screenshots/name.png. */
    static File screenshot(String name) throws Exception {
        // The path is relative to the working directory.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        run(() -> {
            // Renders explicitly so the pixels read next belong to a frame that has just been
            // drawn at the fixed 800x480 size; true flips the rows into the top-down order that
            // PNG expects.
            GameApp.instance.render();
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, 800, 480, true);
            // Bytes 3, 7, 11 and so on are each pixel's alpha, forced opaque so the PNG is not
            // see-through where the frame buffer's alpha is low.
            for (int i = 3; i < pixels.length; i += 4)
                pixels[i] = (byte) 255;
            Pixmap pixmap = new Pixmap(800, 480, Pixmap.Format.RGBA8888);
            BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
            PixmapIO.writePNG(Gdx.files.absolute(out.getAbsolutePath()), pixmap);
            pixmap.dispose();
        });
        return out;
    }

    /** A field of the game's objects that the tests read but the game keeps package-private. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Passing a Class reads a static field (get(null)). The search walks up the superclasses,
        // so inherited private fields are found and the most derived declaration wins. A wrong T
        // fails only as a ClassCastException where the caller assigns the result.
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }
}
