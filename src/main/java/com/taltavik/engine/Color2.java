/*
 * Holds an RGBA colour as four short channels meant for 0 to 255, plus opaque named constants. The
 * no-argument constructor gives opaque white.
 */
package com.taltavik.engine;

public class Color2 {

    public static final Color2 WHITE = new Color2(255, 255, 255, 255);
    public static final Color2 RED = new Color2(255, 0, 0, 255);
    public static final Color2 BLUE = new Color2(0, 0, 255, 255);
    public static final Color2 YELLOW = new Color2(255, 255, 0, 255);
    public static final Color2 LIGHT_GRAY = new Color2(211, 211, 211, 255);
    public static final Color2 DARK_RED = new Color2(128, 0, 0, 255);
    public static final Color2 GREEN = new Color2(0, 255, 0, 255);
    public static final Color2 BLACK = new Color2(0, 0, 0, 255);
    public short alpha;
    public short blue;
    public short green;
    public short red;

    public Color2() {
        this.alpha = 255;
        this.blue = 255;
        this.green = 255;
        this.red = 255;
    }

    public Color2(int r, int g, int b, int a) {
        // Values are cast without clamping: 300 stays 300, while 70000 wraps to 4464.
        this.red = ((short) r);
        this.green = ((short) g);
        this.blue = ((short) b);
        this.alpha = ((short) a);
    }
}
