package com.taltavik.engine;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.RulesFixture;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.SpriteFrame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/** Rules of the engine: floating text timelines, frame and Spine animators, the level-end codes. */
public class EngineRulesTest {
    @ClassRule
    public static final ExternalResource isolated = RulesFixture.isolated();

    /** An actor that records the completions its animator reports. */
    static class Owner extends ActorBase {
        final List<Integer> done = new ArrayList<Integer>();

        Owner() {
            normalFrame = new Vector32(120, 300);
        }

        public boolean collidesWith(ActorBase other) {
            return false;
        }

        public void onEvent(int id) {
            done.add(id);
        }

        public void onEvent(int id, float time, String name) {
        }

        public void draw(PolygonSpriteBatch batch) {
        }
    }

    static Object field(Object o, String name) throws Exception {
        return field(o, name, o.getClass());
    }

    static Object field(Object o, String name, Class<?> c) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Each frame moves from its start to its end values in duration/16 updates; the next frame starts when the time is up. */
    @Test
    public void floatingTextMovesFrameByFrameAndIsDroppedAtItsEnd() throws Exception {
        Timeline t = new Timeline("CHECKPOINT");  // as CheckpointEntity: rise 100, then 50 more
        t.addFrame(300, 300, 200, 100, 146, 146, 255, 255, 115, 115, 255, 255, 0, 0, 0f, 0f, 1f, 1f, 1f, 1f, 160L);
        t.addFrame(300, 300, 100, 50, 146, 146, 255, 255, 115, 115, 255, 255, 0, 0, 0f, 0f, 1f, 1f, 1f, 1f, 80L);
        TimelineManager.timelines = null;
        TimelineManager.play(t);
        Vector32 pos = (Vector32) field(t, "position");
        assertEquals(200f, pos.y, 0.001f);
        for (int i = 0; i < 10; i++)  // 160 ms / 16
            TimelineManager.updateAll();
        assertEquals("end value after duration/16 updates", 100f, pos.y, 0.001f);
        assertEquals(300f, pos.x, 0.001f);

        Thread.sleep(200);
        TimelineManager.updateAll();
        assertEquals("second frame from its own start", 100f - 50f / 5, pos.y, 0.001f);
        Thread.sleep(120);
        TimelineManager.updateAll();
        assertNull("a finished timeline is dropped", TimelineManager.timelines);
    }

    /** A frame track with a play count stops on its last frame and tells its owner; -1 loops on. */
    @Test
    public void frameAnimationTellsItsOwnerAfterThePlayCountAndLoopsForMinusOne() throws Exception {
        Owner owner = new Owner();
        FrameAnimation anim = new FrameAnimation(owner);
        anim.setAnimation(new SpriteFrame[]{new SpriteFrame(), new SpriteFrame(), new SpriteFrame()}, 30);
        anim.setAnimation(new SpriteFrame[]{new SpriteFrame(), new SpriteFrame()}, 20);
        anim.setAnimation(1, true, -1);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(12);
            anim.update();
        }
        assertTrue("a looping track never reports", owner.done.isEmpty());

        anim.setAnimation(0, true, 1);  // as the flower's taken effect: once
        for (int i = 0; i < 100 && owner.done.isEmpty(); i++) {
            Thread.sleep(12);
            anim.update();
        }
        assertEquals(Arrays.asList(0), owner.done);
        assertEquals("held on the last frame", 2, anim.currentFrame);
    }

    /** An actor's Spine animator follows the actor and reports a single play once; a loop never. */
    @Test
    public void spineAnimatorReportsAPlayOnceToItsActor() {
        RulesFixture.gameApp();
        Owner owner = new Owner();
        SpineAnimation spine = new SpineAnimation(null, null, RulesFixture.skeleton("skeletons/gameworld/actors/checkpoint.json"));
        PromoSpineState state = new PromoSpineState(owner, spine);
        int loop = PlatformService.hashString("idle"), once = PlatformService.hashString("reached");
        state.setAnimation(loop, true, -1);
        for (int i = 0; i < 300; i++)
            state.update();
        assertTrue(owner.done.isEmpty());
        assertEquals(120f, spine.skeleton.getX(), 0f);
        assertEquals(300f, spine.skeleton.getY(), 0f);

        state.setAnimation(once, false, 1);
        for (int i = 0; i < 300; i++)
            state.update();
        assertEquals(Arrays.asList(once), owner.done);
    }

    /**
     * The delayed level change waits 1 s, then runs the code on the game's thread, on the level screen (53 after
     * 10-5: the ending story), then 50.
     */
    @Test
    public void levelEndCodeRunsOnceOnTheLevelScreenThenResets() throws Exception {
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field(null, "theUnsafe", sun.misc.Unsafe.class);
        GamePlayView view = (GamePlayView) unsafe.allocateInstance(GamePlayView.class);  // no GL: state only
        com.taltavik.engine.GameManager.currentScreen = view;
        GamePlayView.currentView = view;
        GamePlayView.worldNumber = 10;
        GamePlayView.levelNumber = 5;
        GameManager.purchaseInProgress = false;
        GameManager.defaultValue = 53;
        // the game's thread: what is posted to it runs when the test says
        final List<Runnable> posted = new CopyOnWriteArrayList<Runnable>();
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable"))
                        posted.add((Runnable) args[0]);
                    return null;
                });
        try {
            LevelChanger.reset();
            LevelChanger.changeLevelDelayed(602);
            assertEquals("not at once", 0, field(view, "pendingState"));
            long end = System.currentTimeMillis() + 5000;
            while (posted.isEmpty() && System.currentTimeMillis() < end)
                Thread.sleep(20);
            assertEquals("nothing changed off the game's thread", 0, field(view, "pendingState"));
            assertEquals(53, GameManager.defaultValue);
            posted.get(0).run();
            assertEquals(607, field(view, "pendingState"));
            assertEquals(50, GameManager.defaultValue);
        } finally {
            Gdx.app = null;
        }
    }
}
