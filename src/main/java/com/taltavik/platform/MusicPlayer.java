/*
 * Wraps one libGDX Music stream per instance: the constructor loads it, unload disposes it, and
 * activeCount counts how many are loaded.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicPlayer {
    /**
     * Raised by each load and lowered by each unload; resetCount zeroes it without disposing
     * anything.
     */
    public static int activeCount = 0;
    int soundId;
    String path;
    int loopMode;
    Music music;

    public static void resetCount() {
        activeCount = 0;
    }

    /**
     * soundId serves as a volume percentage, so 50 gives 0.5f. A LOOP_COUNT of -1 loops forever,
     * and any other value plays once.
     */
    public MusicPlayer(int soundId, String resourcePath, int LOOP_COUNT) {
        if (resourcePath.startsWith("/"))
            resourcePath = resourcePath.substring(1);
        this.soundId = soundId;
        this.path = resourcePath;
        this.loopMode = LOOP_COUNT;
        load(soundId, resourcePath, LOOP_COUNT);
    }

    public boolean load(int soundId, String resourcePath, int LOOP_COUNT) {
        Log2.log("Loading..." + resourcePath, (short) 1);
        music = Gdx.audio.newMusic(Gdx.files.internal(resourcePath));
        music.setLooping(LOOP_COUNT == -1);
        music.setVolume((float) soundId / (float) 100);
        activeCount++;
        return true;
    }

    /**
     * After this, music is null, so calling any other method on this instance throws.
     */
    public boolean unload() {
        pause();

        music.dispose();
        music = null;
        activeCount--;
        return true;
    }

    public void playIfStopped() {
        if (!music.isPlaying()) {
            music.play();
        }
    }

    /**
     * Calls Music.stop, which rewinds, while stop() below calls Music.pause, which keeps the
     * position.
     */
    public void pause() {
        music.stop();
    }

    public void stop() {
        music.pause();
    }

    public void play() {
        music.play();
    }

    public void setVolume(int volume) {
        music.setVolume((float) volume / (float) 100);
    }
}
