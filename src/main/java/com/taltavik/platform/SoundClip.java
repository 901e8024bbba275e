/*
 * Wraps a libGDX Sound loaded from an internal asset path, plays it once or looping, and keeps a
 * playing flag for callers to poll. A one-shot play with a known duration starts a thread that
 * sleeps that long, then clears the flag and notifies the listener. A generation counter lets a
 * later play() void an earlier timer. The static liveCount rises in load and falls in unload.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundClip {
    public static int liveCount = 0;
    Sound sound;
    SoundClipListener listener;
    volatile boolean playing = false;
    /**
     * Bumped under the object lock on each play(); a timer whose captured value no longer matches
     * skips its end-of-playback callback.
     */
    int playGeneration = 0;
    public int duration = -1;
    int soundId;
    String path;
    int loopCount;

    public static void resetLiveCount(){
        liveCount = 0;
    }

    public static int getMaxInstances(String name){
        return 99;
    }

    public SoundClip(int soundId, String path, int loopCount,int duration){
        // A leading slash is stripped, so "/sfx/hit.ogg" is loaded as the internal path
        // "sfx/hit.ogg".
        if(path.startsWith("/")){
            path=path.substring(1);
        }
        this.soundId = soundId;
        this.path = path;
        this.loopCount = loopCount;
        this.duration=duration;
        load(soundId,path, loopCount);
    }
    public SoundClip(int soundId, String path, int loopCount){
       this(soundId,path,loopCount,-1);
    }

    public boolean load(int soundId, String path, int loopCount) {
        Log2.log("Loading..."+path, (short) 1);
		sound = Gdx.audio.newSound(Gdx.files.internal(path));
        this.soundId=soundId;
        liveCount++;
        return true;
    }

    public boolean unload() {
        sound.stop();
        sound.dispose();
        sound = null;
        liveCount--;
        return true;
    }
    /**
     * Play the sound clip.
     */
    public void play() {
        final int gen;
        synchronized(this){
            playing = true;
            gen = ++playGeneration;
        }
        // A loopCount of -1 loops with no timer, so playing stays true until stop().
        if(loopCount == -1){
            this.sound.loop();//loop.
        }else{
            this.sound.play();
            if(duration!=-1){
                // marks the clip as finished once its duration has elapsed
                Thread t= new Thread(){
                    @Override
                    public void run(){
                        PlatformService.sleepThread(duration);
                        synchronized(SoundClip.this){
                            // A newer play() began before this sleep ended, so that play owns the
                            // end callback.
                            if(gen != playGeneration){
                                return;
                            }
                            onPlaybackEnded();
                        }
                    }
                };
                t.start();
            }
        }

    }

    /**
     * Stop this sound clip.
     */
    public void stop() {
        playing = false;
        sound.stop();
    }

    /**
     * Check if this sound is playing.
     * @return True if sound is playing, else false.
     */
    public boolean isPlaying() {
        // Without a duration no timer ever clears the flag, so after play() it reads true until
        // stop().
        if(duration == -1){
            Log2.log("Sound->isPlaying: Sound duration is not set!!!", (short) 2);
        }
        return playing;
    }
    private void onPlaybackEnded(){
        playing = false;
        if(listener != null){
            listener.onClipEnded();
        }
    }
}
