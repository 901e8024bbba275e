package com.google.android.exoplayer2.util;

/**
 * Stand-in for ExoPlayer's byte reader, needed by the stray OpusReader (a = data, b() = bytesLeft,
 * a(buf,off,len) = readBytes, c() = limit, n() = readInt, c(pos) = setPosition).
 */
public class ParsableByteArray {
    public byte[] a;
    private int position;
    private int limit;

    public ParsableByteArray(byte[] data) {
        this.a = data;
        this.limit = data.length;
    }

    public int b() {
        return limit - position;
    }

    public int c() {
        return limit;
    }

    public void c(int position) {
        this.position = position;
    }

    public void a(byte[] buffer, int offset, int length) {
        System.arraycopy(a, position, buffer, offset, length);
        position += length;
    }

    public int n() {
        int value = (a[position] & 0xFF) << 24 | (a[position + 1] & 0xFF) << 16 | (a[position + 2] & 0xFF) << 8 | (a[position + 3] & 0xFF);
        position += 4;
        return value;
    }
}
