package com.google.android.exoplayer2;

import java.util.List;

/**
 * Stand-in for ExoPlayer's track format, needed by the stray OpusReader
 * (a(...) = createAudioSampleFormat). It only keeps what it is given.
 */
public class Format {
    public final String id, sampleMimeType, codecs, language;
    public final int bitrate, maxInputSize, channelCount, sampleRate, selectionFlags;
    public final List<byte[]> initializationData;

    private Format(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int channelCount, int sampleRate, List<byte[]> initializationData, int selectionFlags, String language) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.maxInputSize = maxInputSize;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.initializationData = initializationData;
        this.selectionFlags = selectionFlags;
        this.language = language;
    }

    /** drmInitData is not kept (no DRM here). */
    public static Format a(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int channelCount, int sampleRate, List<byte[]> initializationData, Object drmInitData, int selectionFlags, String language) {
        return new Format(id, sampleMimeType, codecs, bitrate, maxInputSize, channelCount, sampleRate, initializationData, selectionFlags, language);
    }
}
