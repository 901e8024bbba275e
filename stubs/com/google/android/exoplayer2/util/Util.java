package com.google.android.exoplayer2.util;

/**
 * Stand-in for ExoPlayer's utilities, needed by the stray OpusReader
 * (g(s) = getIntegerCodeForString: up to four chars packed big-endian).
 */
public class Util {
    public static int g(String string) {
        int result = 0;
        for (int i = 0; i < string.length(); i++)
            result = (result << 8) | string.charAt(i);
        return result;
    }
}
