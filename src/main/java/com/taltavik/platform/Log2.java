/*
 * Prints messages to standard output only when their level flags share a bit with mask; each level
 * is a single bit, so several can be enabled together, e.g. mask = INFO | ERROR.
 */
package com.taltavik.platform;

public class Log2 {

    static public final short INFO = (1 << 0);
    static public final short WARNING = (1 << 1);
    static public final short ERROR = (1 << 2);
    static public final short USER_A = (1 << 3);
    static public final short USER_B = (1 << 4);
    static public final short USER_C = (1 << 5);
    static public final short USER_D = (1 << 6);
    static public final short AD_MANAGER = (1 << 7);
    /**
     * Defaults to 0, which silences every level until it is set.
     */
    static public short mask;

    public static void log(String message, short flags) {
        if ((Log2.mask & flags) != 0) System.out.println(levelPrefix(flags) + message);
    }

    public static void info(String message) {
        if ((Log2.mask & Log2.INFO) != 0) System.out.println(levelPrefix(Log2.INFO) + message);
    }

    /**
     * Matches one level exactly; a combined value such as INFO | WARNING falls to default and
     * yields null.
     */
    private static String levelPrefix(short flags) {
        switch (flags) {
            case Log2.INFO:
                return "[INFO] ";
            case Log2.WARNING:
                return "[WARNING] ";
            case Log2.ERROR:
                return "[ERROR] ";
            case Log2.USER_A:
                return "[USER_A] ";
            case Log2.USER_B:
                return "[USER_B] ";
            case Log2.USER_C:
                return "[USER_C] ";
            case Log2.USER_D:
                return "[USER_D] ";
            case Log2.AD_MANAGER:
                return "[AD_MANAGER] ";
            default:
                break;

        }
        return null;
    }

    /**
     * Each line goes through the ERROR filter, but printStackTrace writes to standard error
     * regardless of mask.
     */
    public static void logException(String tag, Exception exception) {
        Log2.log("=========================Exception==============================", Log2.ERROR);
        Log2.log("TAG:\t" + tag, Log2.ERROR);
        Log2.log("EXCEPTION:\t" + exception, Log2.ERROR);
        Log2.log("STACK_TRACE:\t", Log2.ERROR);
        exception.printStackTrace();
        Log2.log("====================================================================", Log2.ERROR);
    }
}
