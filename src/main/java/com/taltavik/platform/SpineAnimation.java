package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SpineAnimation {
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

    private int loopCount;
    private int playCount;
    private boolean finished;
    public SkeletonJson skeletonJson;

    public SpineAnimation(Clickable listener, TextureAtlas atlas, SkeletonData animation) {
        renderer = GameApp.instance.skeletonRenderer;
        this.atlas = atlas;
        skeleton = new Skeleton(animation);
        skeleton.a(true);

        stateData = new AnimationStateData(skeleton.f());
        animationState = new AnimationState(stateData);
        animationState.a(
                new AnimationState.AnimationStateListener() {
                    public void a(int trackIndex) {
                    }

                    public void a(int trackIndex, Event event) {
                        onEvent(trackIndex, event);
                    }

                    public void a(int trackIndex, int loopCount) {
                        onAnimationEnd(trackIndex, loopCount);
                    }

                    public void b(int trackIndex) {
                    }
                });

        timeScale = 1;
        this.listener = listener;
    }

    public SpineAnimation(final String path, float scale, final Clickable listener) {
        atlasName = path.lastIndexOf("/") == -1 ? path : path.substring(path.lastIndexOf("/"));
        renderer = GameApp.instance.skeletonRenderer;

        // the atlas must be created on the main (GL) thread
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            atlasLoaded = false;

            Gdx.a.a(
                    new Runnable() {
                        public void run() {
                            atlas = new TextureAtlas(Gdx.e.b(path + "/" + atlasName + ".atlas"));
                            atlasLoaded = true;
                        }
                    });
            while (!atlasLoaded) {
                PlatformService.sleepThread(5);
            }
        } else {
            atlas = new TextureAtlas(Gdx.e.b(path + "/" + atlasName + ".atlas"));
        }

        skeletonJson = new SkeletonJson(atlas);
        skeletonJson.a(scale);

        skeleton = new Skeleton(skeletonJson.a(Gdx.e.b(path + "/" + atlasName + ".json")));
        skeleton.a(true);

        stateData = new AnimationStateData(skeleton.f());
        animationState = new AnimationState(stateData);
        animationState.a(
                new AnimationState.AnimationStateListener() {
                    public void a(int trackIndex) {
                    }

                    public void a(int trackIndex, Event event) {
                        onEvent(trackIndex, event);
                    }

                    public void a(int trackIndex, int loopCount) {
                        onAnimationEnd(trackIndex, loopCount);
                    }

                    public void b(int trackIndex) {
                    }
                });

        timeScale = 1;
        this.listener = listener;
    }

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
                atlasName = name.substring(name.lastIndexOf("/"));
            }
        }

        this.atlasName = atlasName;
        Log2.info("File name" + this.atlasName);

        renderer = GameApp.instance.skeletonRenderer;
        atlas = Bitmap.loadAtlas(name + "/" + this.atlasName + ".atlas");

        skeletonJson = new SkeletonJson(atlas);
        skeletonJson.a(scale);

        skeleton = new Skeleton(skeletonJson.a(Gdx.e.b(name + "/" + this.atlasName + ".json")));
        skeleton.a(true);

        stateData = new AnimationStateData(skeleton.f());
        animationState = new AnimationState(stateData);
        animationState.a(
                new AnimationState.AnimationStateListener() {
                    public void a(int trackIndex) {
                    }

                    public void a(int trackIndex, Event event) {
                        onEvent(trackIndex, event);
                    }

                    public void a(int trackIndex, int loopCount) {
                        onAnimationEnd(trackIndex, loopCount);
                    }

                    public void b(int trackIndex) {
                    }
                });

        timeScale = 1;
        this.listener = listener;
    }

    public void onAnimationEnd(int trackIndex, int loopCount) {
        if (this.loopCount == -1) return;

        playCount++;
        if (playCount < this.loopCount) {
            animationState.a(0, animationId, false);
        } else if (playCount == this.loopCount) {
            finished = true;
        }
    }

    public void onEvent(int trackIndex, Event event) {
        if (listener != null) {
            listener.onAnimationEvent(event.a(), event.b(), event.c());
        }
    }

    public void setMix(String animationNameFrom, String animationNameTo, float mix) {
        mix *= 60.0f;
        stateData.a(animationNameFrom, animationNameTo, mix);
    }

    public void setAnimationByName(String animationName, boolean loop) {
        this.animationName = animationName;
        setAnimationById(PlatformService.hashString(animationName), loop);
    }

    public void setAnimationById(int id, boolean loop) {
        playAnimation(id, loop ? -1 : 1);
    }

    public void setAnimationByNameCount(String animationName, int loopCount) {
        this.animationName = animationName;
        playAnimation(PlatformService.hashString(animationName), loopCount);
    }

    public void playAnimation(int id, int loopCount) {
        this.animationId = id;
        this.loopCount = loopCount;
        playCount = 0;

        animationState.a(0, animationId, loopCount == -1);
    }

    public void setTrackTime(float time) {
        AnimationState.TrackEntry track = animationState.b(0);
        if (track == null) {
            throw new RuntimeException("Set animation needs to be called before setting time");
        }
        applyTime(time, track);
    }

    private void applyTime(float time, AnimationState.TrackEntry track) {
        track.a(time);
    }

    public float getTrackTime() {
        AnimationState.TrackEntry track = animationState.b(0);
        if (track == null) {
            throw new RuntimeException("Set animation needs to be called before getting time");
        }
        return track.b();
    }

    public boolean update() {
        skeleton.b();
        animationState.a(0.016666668F * timeScale);
        animationState.a(skeleton);
        bounds.a(skeleton, true);
        if (finished) {
            finished = false;
            if (listener != null) {
                listener.onAnimationComplete(animationId);
            } else {
                return true;
            }
        }
        return false;
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        renderer.a(batch, skeleton);
    }

    @Override
    protected void finalize() {
        Log2.info("GC : " + this.toString());
    }
}
