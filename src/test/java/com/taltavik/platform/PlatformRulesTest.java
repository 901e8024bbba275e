/*
 * Checks three platform rules against the isolated state that RulesFixture sets up. Storage drops
 * writes until saving is enabled or adsBlocked is set, then keeps them across a reopen; keys in
 * localKeys are stored only in the local file and read from it first. A Spine animation played
 * with a count reports completion once, after its last play, and passes each event on. Every asset
 * JSON is scanned, so no two animation names in one skeleton may share a hashString id.
 */
package com.taltavik.platform;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.riextensions.guard.SaveGuard;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/** Rules of the platform layer: saving, the Spine wrapper's play counts and events, animation ids. */
public class PlatformRulesTest {
    @ClassRule
    public static final ExternalResource isolated = RulesFixture.isolated();

    /** Storage drops writes until SaveGuard.init() (or adsBlocked); then they last, local keys win. */
    @Test
    public void storageSavesOnlyOnceEnabledAndReadsBackAfterARestart() throws Exception {
        RulesFixture.freshStorage();
        SaveGuard.saveEnabled = false;
        GameManager.adsBlocked = false;
        Storage.saveValue("STORE_FRUIT_COUNT", "900");
        assertNull("a write before SaveGuard.init() is dropped", Storage.getValue("STORE_FRUIT_COUNT"));

        // This write is made with adsBlocked set and before init, and the reopen later shows it
        // was kept.
        GameManager.adsBlocked = true;
        Storage.saveValue("launchCount", "3");
        GameManager.adsBlocked = false;
        SaveGuard.init();
        Storage.saveValue("STORE_FRUIT_COUNT", "900");
        Storage.localKeys.add("UUID");
        Storage.saveValue("UUID", "local-id");
        // The same key is written straight into the main prefs with another value, so reading back
        // "local-id" shows the local file is read first.
        Storage.prefs.putString("UUID", "main-id");
        assertEquals("the local file wins", "local-id", Storage.getValue("UUID"));

        RulesFixture.reopenStorage();
        assertEquals("3", Storage.getValue("launchCount"));
        // The default "100" is not returned, because the write made after init lasted through the
        // reopen.
        assertEquals("900", Storage.getValueOrDefault("STORE_FRUIT_COUNT", "100"));
        assertEquals("local-id", Storage.getValue("UUID"));
        assertFalse("a local key goes to the local file only", Storage.prefs.contains("UUID"));
    }

    /** A play count of 2 replays the animation and reports completion once, after both plays; events pass on. */
    @Test
    public void spineAnimationReportsCompletionAfterItsPlayCountAndPassesEventsOn() {
        RulesFixture.gameApp();
        final List<Integer> completed = new ArrayList<Integer>();
        final List<Integer> events = new ArrayList<Integer>();
        SpineAnimation anim = new SpineAnimation(new Clickable() {
            public void onEvent(int id) {
                completed.add(id);
            }

            public void onEvent(int id, float time, String name) {
                events.add(id);
            }
        }, null, RulesFixture.skeleton("skeletons/gameworld/actors/shooter.json"));
        int attack = PlatformService.hashString("attack");
        anim.playAnimation(attack, 2);
        // 55 updates go past the first play's 30 but stop short of the second play's end at 60;
        // the 120 that follow reach well beyond it.
        for (int i = 0; i < 55; i++)  // one play lasts 0.5 s = 30 updates
            anim.update();
        assertTrue("no completion before the second play ends", completed.isEmpty());
        for (int i = 0; i < 120; i++)
            anim.update();
        assertEquals("completion once, with the played id", Arrays.asList(attack), completed);
        // The listener records the event ids it is given, so two entries of 1 mean one event for
        // each of the two plays.
        assertEquals("the attack's event (int 1) once per play", Arrays.asList(1, 1), events);
    }

    /** Animations are played by id = hashString(name): every name in a skeleton needs its own id. */
    @Test
    public void everyAnimationOfEverySkeletonHasItsOwnId() throws Exception {
        List<File> files;
        try (Stream<java.nio.file.Path> s = Files.walk(new File("assets").toPath())) {
            files = s.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".json")).collect(Collectors.toList());
        }
        assertFalse(files.isEmpty());
        for (File f : files) {
            JsonValue anims = new JsonReader().parse(new com.badlogic.gdx.files.FileHandle(f)).get("animations");
            Map<Integer, String> ids = new HashMap<Integer, String>();
            // A file without an animations entry gives null and is skipped. When two names give
            // the same hashString id, put returns the earlier name and the assert fails.
            for (JsonValue a = anims == null ? null : anims.child; a != null; a = a.next) {
                String other = ids.put(PlatformService.hashString(a.name), a.name);
                assertNull(f + ": " + a.name + " and " + other + " share an id", other);
            }
        }
    }
}
