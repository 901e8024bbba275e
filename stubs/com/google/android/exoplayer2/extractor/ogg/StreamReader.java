package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stand-in for ExoPlayer's Ogg stream reader base, needed by the stray OpusReader
 * (a(boolean) = reset, b(long) = convertTimeToGranule: microseconds to samples at 48 kHz, b(packet) =
 * preparePayload, a(packet, position, setupData) = readHeaders).
 */
abstract class StreamReader {
    static class SetupData {
        Format a;
    }

    protected void a(boolean headerData) {}

    protected long b(long timeUs) {
        // Fixed at 48 kHz, where ExoPlayer uses the format's rate: 20000 µs gives 960.
        return 48000L * timeUs / 1000000L;
    }

    protected abstract long b(ParsableByteArray packet);

    protected abstract boolean a(ParsableByteArray packet, long position, SetupData setupData);
}
