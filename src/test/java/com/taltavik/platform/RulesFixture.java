package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.*;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.desktop.DesktopBridge;
import com.taltavik.riextensions.guard.SaveGuard;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Assume;
import org.junit.rules.ExternalResource;

/**
 * What the rule tests share, without a window: Storage over preference files in a temporary folder,
 * a GameApp with the desktop bridge (not created), and skeletons of the assets read without textures.
 */
public class RulesFixture {
    /**
     * Set by freshStorage and read by reopenStorage. Reopening before any freshStorage would
     * resolve the files against the working directory, since File(null, child) ignores the null
     * parent.
     */
    static File dir;

    /**
     * Class rule: the rule tests set the game's statics, so they run only where no game runs in the same JVM
     * (a desktop job test's window), and put back afterwards what they replaced.
     */
    public static ExternalResource isolated() {
        return new ExternalResource() {
            GameApp app;
            Preferences prefs, localPrefs;
            HashSet<String> localKeys;
            boolean saveEnabled, adsBlocked;

            protected void before() {
                // A failed assumption skips the whole class. ExternalResource then skips after()
                // as well, and nothing has been replaced yet.
                Assume.assumeTrue("a game runs in this JVM", Gdx.app == null);
                app = GameApp.instance;
                prefs = Storage.prefs;
                localPrefs = Storage.localPrefs;
                localKeys = Storage.localKeys;
                saveEnabled = SaveGuard.saveEnabled;
                adsBlocked = GameManager.adsBlocked;
            }

            protected void after() {
                GameApp.instance = app;
                Storage.prefs = prefs;
                Storage.localPrefs = localPrefs;
                Storage.localKeys = localKeys;
                SaveGuard.saveEnabled = saveEnabled;
                GameManager.adsBlocked = adsBlocked;
                // These were not saved in before(). They are cleared, not restored, so no screen
                // or view a test left behind outlives the class.
                com.taltavik.engine.GameManager.currentScreen = null;
                com.taltavik.AdventureIsland.GamePlayView.currentView = null;
            }
        };
    }

    /** Empty preference files for Storage (as Storage.initStorage opens them, under a temp folder). */
    public static void freshStorage() throws Exception {
        // Each call makes a new folder, so no test reads files an earlier one wrote.
        dir = Files.createTempDirectory("rules-prefs").toFile();
        reopenStorage();
        Storage.localKeys = new HashSet<String>();
    }

    /** The same files opened again, as after a restart. */
    public static void reopenStorage() {
        // New objects over the same two files, so only what was flushed survives. localKeys is
        // left as it is.
        Storage.prefs = new Lwjgl3Preferences(new FileHandle(new File(dir, "game")));
        Storage.localPrefs = new Lwjgl3Preferences(new FileHandle(new File(dir, "game_local")));
    }

    public static DesktopBridge gameApp() {
        // This must be set before AWT first initialises, because AWT reads it only once.
        System.setProperty("java.awt.headless", "true");
        DesktopBridge bridge = new DesktopBridge();
        new GameApp(bridge);
        return bridge;
    }

    /** A skeleton of the assets folder with its bounding boxes, events and animations, no images. */
    public static SkeletonData skeleton(String path) {
        // Region and mesh loaders return null, which SkeletonJson takes as "skip this attachment".
        // So no atlas or texture is needed, and the image-free kinds are built as usual.
        SkeletonJson json = new SkeletonJson(new AttachmentLoader() {
            public RegionAttachment newRegionAttachment(Skin skin, String name, String p) {
                return null;
            }

            public MeshAttachment newMeshAttachment(Skin skin, String name, String p) {
                return null;
            }

            public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
                return new BoundingBoxAttachment(name);
            }

            public ClippingAttachment newClippingAttachment(Skin skin, String name) {
                return new ClippingAttachment(name);
            }

            public PathAttachment newPathAttachment(Skin skin, String name) {
                return new PathAttachment(name);
            }

            public PointAttachment newPointAttachment(Skin skin, String name) {
                return new PointAttachment(name);
            }
        });
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds assets.
        return json.readSkeletonData(new FileHandle(new File("assets", path)));
    }
}
