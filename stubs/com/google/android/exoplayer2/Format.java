package com.google.android.exoplayer2;

import java.util.List;

/**
 * Stand-in for ExoPlayer's track format, needed by the stray OpusReader
 * (a(...) = createAudioSampleFormat). Nothing reads it back, so it keeps nothing.
 */
public class Format {
    public static Format a(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int channelCount, int sampleRate, List<byte[]> initializationData, Object drmInitData, int selectionFlags, String language) {
        return new Format();
    }
}
