/*
 * Wraps a Spine skeleton with its AnimationState. It loads the atlas and JSON from a folder whose
 * last path segment names the files, plays animations by hashed name, counts plays, and forwards
 * Spine events to a Clickable listener. The state listener passes completions to onAnimationEnd,
 * which replays the animation until loopCount plays are done and then sets finished. update
 * advances a fixed 1/60 s step scaled by timeScale, applies the pose and refreshes bounds. When
 * finished is set, it either notifies the listener or returns true once.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SpineAnimation {
    /**
     * Shared by every instance and by the static draw; each constructor reassigns it from GameApp.
     */
    static SkeletonRenderer renderer = GameApp.instance.skeletonRenderer;
    public int animationId;
    public String animationName;
    public TextureAtlas atlas;
    public Skeleton skeleton;
    public AnimationStateData stateData;
    public AnimationState animationState;
    public float timeScale;
    public SkeletonBounds bounds = new SkeletonBounds();
    public Clickable listener;
    boolean atlasLoaded = false;
    String atlasName;

    /**
     * -1 means loop forever; any other value is the number of plays wanted.
     */
    private int loopCount;
    /**
     * Completions counted since the last playAnimation.
     */
    private int playCount;
    private boolean finished;
    public SkeletonJson skeletonJson;

    /** Hands Spine's events and completions of this animation's tracks on to onEvent and onAnimationEnd. */
    private AnimationState.AnimationStateListener stateListener() {
        return new AnimationState.AnimationStateAdapter() {
            public void event(AnimationState.TrackEntry entry, Event event) {
                onEvent(entry.getTrackIndex(), event);
            }

            public void complete(AnimationState.TrackEntry entry) {
                // The second argument is the number of full loops; for example, a track time of
                // 3.0 over an end of 1.5 gives 2.
                onAnimationEnd(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimationEnd()));
            }
        };
    }

    /**
     * Builds from an atlas and SkeletonData that are already loaded; no files are read.
     */
    public SpineAnimation(Clickable listener, TextureAtlas atlas, SkeletonData animation) {
        renderer = GameApp.instance.skeletonRenderer;
        this.atlas = atlas;
        skeleton = new Skeleton(animation);
        skeleton.setFlipY(true);

        stateData = new AnimationStateData(skeleton.getData());
        animationState = new AnimationState(stateData);
        animationState.addListener(stateListener());

        timeScale = 1;
        this.listener = listener;
    }

    /**
     * path names a folder whose last segment is also the file name, so "anim/hero" loads
     * anim/hero/hero.atlas and anim/hero/hero.json.
     */
    public SpineAnimation(final String path, float scale, final Clickable listener) {
        atlasName = path.lastIndexOf("/") == -1 ? path : path.substring(path.lastIndexOf("/") + 1);
        renderer = GameApp.instance.skeletonRenderer;

        // the atlas must be created on the main (GL) thread
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            atlasLoaded = false;

            // Creation is posted to the main thread, and this thread polls every 5 ms until the
            // atlas exists.
            Gdx.app.postRunnable(
                    new Runnable() {
                        public void run() {
                            atlas = new TextureAtlas(Gdx.files.internal(path + "/" + atlasName + ".atlas"));
                            atlasLoaded = true;
                        }
                    });
            while (!atlasLoaded) {
                PlatformService.sleepThread(5);
            }
        } else {
            atlas = new TextureAtlas(Gdx.files.internal(path + "/" + atlasName + ".atlas"));
        }

        skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(scale);

        skeleton = new Skeleton(skeletonJson.readSkeletonData(Gdx.files.internal(path + "/" + atlasName + ".json")));
        skeleton.setFlipY(true);

        stateData = new AnimationStateData(skeleton.getData());
        animationState = new AnimationState(stateData);
        animationState.addListener(stateListener());

        timeScale = 1;
        this.listener = listener;
    }

    /**
     * Strips one trailing slash and one leading slash, and derives atlasName from the last segment
     * when it is null. Example: "/anim/hero/" with null gives anim/hero/hero.atlas through
     * Bitmap.loadAtlas and anim/hero/hero.json.
     */
    public SpineAnimation(String path, String atlasName, float scale, Clickable listener) {
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);

        String name = "";
        if (path.startsWith("/"))
            name = path.substring(1);
        else
            name = path;

        if (atlasName == null) {
            if (name.lastIndexOf("/") == -1) {
                atlasName = name;
            } else {
                atlasName = name.substring(name.lastIndexOf("/") + 1);
            }
        }

        this.atlasName = atlasName;
        Log2.info("File name" + this.atlasName);

        renderer = GameApp.instance.skeletonRenderer;
        atlas = Bitmap.loadAtlas(name + "/" + this.atlasName + ".atlas");

        skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(scale);

        skeleton = new Skeleton(skeletonJson.readSkeletonData(Gdx.files.internal(name + "/" + this.atlasName + ".json")));
        skeleton.setFlipY(true);

        stateData = new AnimationStateData(skeleton.getData());
        animationState = new AnimationState(stateData);
        animationState.addListener(stateListener());

        timeScale = 1;
        this.listener = listener;
    }

    /**
     * Does nothing while looping forever. Otherwise each completion replays track 0 until
     * playCount reaches loopCount; with loopCount 3, completions 1 and 2 replay and completion 3
     * sets finished.
     */
    public void onAnimationEnd(int trackIndex, int loopCount) {
        if (this.loopCount == -1) return;

        playCount++;
        if (playCount < this.loopCount) {
            animationState.setAnimation(0, animationForId(animationId), false);
        } else if (playCount == this.loopCount) {
            finished = true;
        }
    }

    public void onEvent(int trackIndex, Event event) {
        if (listener != null) {
            // Forwards the event's int, float and string payloads.
            listener.onEvent(event.getInt(), event.getFloat(), event.getString());
        }
    }

    public void setMix(String animationNameFrom, String animationNameTo, float mix) {
        // The argument is multiplied by 60 before it reaches Spine, so 0.25 becomes 15.
        mix *= 60.0f;
        stateData.setMix(animationNameFrom, animationNameTo, mix);
    }

    public void setAnimationByName(String animationName, boolean loop) {
        this.animationName = animationName;
        // The name is turned into an id with hashString; animationForId finds the animation by
        // hashing each name in the skeleton data.
        setAnimationById(PlatformService.hashString(animationName), loop);
    }

    public void setAnimationById(int id, boolean loop) {
        // true maps to -1 (forever), and false to a single play.
        playAnimation(id, loop ? -1 : 1);
    }

    public void setAnimationByNameCount(String animationName, int loopCount) {
        this.animationName = animationName;
        playAnimation(PlatformService.hashString(animationName), loopCount);
    }

    /**
     * Resets the play count. Track 0 loops natively only for -1; for other counts, onAnimationEnd
     * drives the replays. Throws IllegalArgumentException if no animation name hashes to id.
     */
    public void playAnimation(int id, int loopCount) {
        this.animationId = id;
        this.loopCount = loopCount;
        playCount = 0;

        animationState.setAnimation(0, animationForId(animationId), loopCount == -1);
    }

    /** Animations are played by id = PlatformService.hashString(name); the name comes from the skeleton data. */
    private Animation animationForId(int id) {
        // Linear scan; if two names share a hash, the first one wins.
        for (Animation animation : skeleton.getData().getAnimations())
            if (PlatformService.hashString(animation.getName()) == id) return animation;
        throw new IllegalArgumentException("Animation not found: " + id + " (" + animationName + ")");
    }

    public void setTrackTime(float time) {
        AnimationState.TrackEntry track = animationState.getCurrent(0);
        // Track 0 only exists after playAnimation has been called.
        if (track == null) {
            throw new RuntimeException("Set animation needs to be called before setting time");
        }
        applyTime(time, track);
    }

    private void applyTime(float time, AnimationState.TrackEntry track) {
        track.setTrackTime(time);
    }

    public float getTrackTime() {
        AnimationState.TrackEntry track = animationState.getCurrent(0);
        if (track == null) {
            throw new RuntimeException("Set animation needs to be called before getting time");
        }
        return track.getTrackTime();
    }

    /**
     * Steps a fixed 0.016666668 s times timeScale per call, regardless of real frame time.
     * finished is cleared either way: with a listener, onEvent(animationId) is called and false
     * returned; without one, true is returned once.
     */
    public boolean update() {
        animationState.update(0.016666668F * timeScale);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        bounds.update(skeleton, true);
        if (finished) {
            finished = false;
            if (listener != null) {
                listener.onEvent(animationId);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws any skeleton with the shared renderer after refreshing its world transform.
     */
    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        skeleton.updateWorldTransform();
        renderer.draw(batch, skeleton);
    }

    @Override
    protected void finalize() {
        // Only logs collection.
        Log2.info("GC : " + this.toString());
    }
}
