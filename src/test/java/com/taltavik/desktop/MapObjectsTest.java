/*
 * Opens level 1-1, then runs one long task on the GL thread. The task loads each file in
 * assets/maps, in name order, into the view's TileMap. For every cell whose id is a key of the
 * map's tileIndexMap and not in NO_OBJECT, it empties the entity manager, moves the camera to the
 * cell, calls the spawner's private createObject by reflection and runs 30 update-and-render
 * frames. Failures are collected as messages instead of thrown, so one run reports every broken
 * object. At the end the task reloads level1_1 and unpauses before the list is asserted empty.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.TileMap;
import com.taltavik.engine.ObjectManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Every map in assets/maps loads as the game loads it, and each object placed in it is
 * built by the spawner on its own and run by the level's object manager for a few frames.
 */
public class MapObjectsTest extends GameTestBase {
    /** Map ids that the spawner turns into no object (39/40 are never spawned, 41-43 set the scroll mode). */
    static final List<Integer> NO_OBJECT = Arrays.asList(39, 40, 41, 42, 43);

    @Test
    public void everyPlacedObjectSpawnsAndRuns() throws Exception {
        GamePlayView.worldNumber = 1;
        GamePlayView.levelNumber = 1;
        GamePlayView v = open(602, GamePlayView.class);
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        // Sorted so failures are listed in the same order on every run.
        String[] maps = new File("assets/maps").list();
        Arrays.sort(maps);
        // Loading maps, spawning and drawing all need the GL thread, so the whole sweep is one
        // posted task; it gets 300 s rather than onGl's 20 s.
        FutureTask<List<String>> task = new FutureTask<List<String>>(() -> {
            List<String> failures = new ArrayList<String>();
            Method spawn = Class.forName("com.taltavik.AdventureIsland.ObjectSpawner")
                    .getDeclaredMethod("createObject", int.class, int.class, int.class, int.class);
            spawn.setAccessible(true);
            PolygonSpriteBatch batch = new PolygonSpriteBatch();
            GamePlayView.gamePaused = true;
            TileMap map = GamePlayView.tileMap;
            Hashtable<Integer, Integer> objectIds = field(map, "tileIndexMap");
            for (String name : maps) {
                map.loadMap("/maps/" + name);
                for (int layer = 0; layer < map.tileLayers.length; layer++)
                    for (int row = 0; row < TileMap.mapHeightTiles; row++)
                        for (int col = 0; col < TileMap.mapWidthTiles; col++) {
                            int id = map.tileLayers[layer][row][col];
                            if (!objectIds.containsKey(id) || NO_OBJECT.contains(id))
                                continue;
                            String where = name + " id " + id + " at row " + row + ", col " + col + ": ";
                            try {
                                // Emptied before each spawn, so the object count checked after it
                                // comes from this cell alone.
                                v.entityManager.clearAll();
                                // Centres the 800x480 view on the 48-pixel cell and clamps it to
                                // the map. Column 20 gives 960 - 400 = 560, while column 3 gives
                                // 144 - 400 = -256, which becomes 0.
                                map.cameraX = Math.max(0, Math.min(col * 48 - 400, TileMap.mapPixelWidth - 800));
                                map.cameraY = Math.max(0, Math.min(row * 48 - 240, TileMap.mapPixelHeight - 480));
                                // Reset for each cell, so every object starts in the same state
                                // whatever the previous object's frames left behind.
                                GamePlayView.viewState = 203;
                                spawn.invoke(null, id, row, col, layer);
                                if (ObjectManager.activeObjects.size() + ObjectManager.mapObjects.size()
                                        + ObjectManager.foregroundObjects.size() == 0) {
                                    failures.add(where + "the spawner built nothing (see its printed exception)");
                                    continue;
                                }
                                for (int frame = 0; frame < 30; frame++) {
                                    v.entityManager.updateAll();
                                    batch.begin();
                                    ObjectManager.renderMapObjects(batch);
                                    v.entityManager.render(batch);
                                    ObjectManager.renderForeground(batch);
                                    batch.end();
                                }
                            } catch (Throwable e) {
                                // Closes a draw that the exception interrupted, because the next
                                // cell's batch.begin would otherwise throw.
                                if (batch.isDrawing())
                                    batch.end();
                                // Method.invoke wraps the spawner's own exception in an
                                // InvocationTargetException, so its cause is the exception that
                                // gets reported.
                                Throwable cause = e.getCause() != null ? e.getCause() : e;
                                cause.printStackTrace();
                                failures.add(where + cause);
                            }
                        }
            }
            // back to the level the view opened
            v.entityManager.clearAll();
            // Puts back the map the view opened with, so the view left behind is still level 1-1
            // for any test that runs next in this JVM.
            map.loadMap("/maps/level1_1.txt");
            map.cameraX = map.cameraY = 0;
            GamePlayView.viewState = 203;
            GamePlayView.gamePaused = false;
            batch.dispose();
            return failures;
        });
        Gdx.app.postRunnable(task);
        List<String> failures = task.get(300, TimeUnit.SECONDS);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
