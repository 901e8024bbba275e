package com.taltavik.platform;

/**
 * Told by SoundClip when a clip with a known duration has finished playing.
 */
public interface SoundClipListener {
    /**
     * Takes no arguments, so a listener shared by several clips can't tell which one ended.
     */
    void onClipEnded();
}
