/*
 * Holds small numeric and lookup helpers shared by the game: whole-degree trig tables built once
 * when the class loads, array-growing copies, linear searches, distance and interpolation math,
 * and a registry that maps string hashes back to their strings. The registry keeps two parallel
 * arrays that registerString appends to in step and getStringById searches with indexOf.
 * resetStringTable must run before either registry method, because both arrays start out null.
 */
package com.taltavik.AdventureIsland;

import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.SpriteFrame;

public class MathTables {
    /**
     * Parallel to stringIds: the string at index i is the one whose hash is stringIds[i].
     */
    private static String[] strings;
    private static int[] stringIds;

    /**
     * Indexed by whole degrees 0 to 90 inclusive, hence 91 entries; for example sinTable[30] is
     * 0.5f.
     */
    static float[] sinTable;
    static float[] cosTable;
    static float[] tanTable;

    static {
        sinTable = new float[91];
        cosTable = new float[91];
        tanTable = new float[91];
        for (int i = 0; i <= 90; i++) {
            sinTable[i] = (float) Math.sin(3.141592653589793d * ((double) i) / 180.0d);
            cosTable[i] = (float) Math.cos(3.141592653589793d * ((double) i) / 180.0d);
            // Math.tan at 90 degrees gives a very large finite value rather than infinity, since
            // the radian argument is not exactly pi/2.
            tanTable[i] = (float) Math.tan(3.141592653589793d * ((double) i) / 180.0d);
        }
    }

    public static void resetStringTable() {

        stringIds = new int[0];
        strings = new String[0];
    }

    /**
     * The new slots are null; each call copies the whole array, so the registry does a full copy
     * on every registerString call.
     */
    public static String[] growStringArray(String[] tmp, int addLength) {
        String[] newTmp = new String[tmp.length + addLength];
        System.arraycopy(tmp, 0, newTmp, 0, tmp.length);
        return newTmp;
    }
    /**
     * Only the outer array is copied, so the existing rows are shared with the old array and the
     * added rows are null.
     */
    public static int[][] growIntArray2D(int[][] tmp, int addLength) {
        int[][] newTmp = new int[tmp.length + addLength][];
        System.arraycopy(tmp, 0, newTmp, 0, tmp.length);
        return newTmp;
    }
    public static int[] growIntArray(int[] tmp, int addLength) {
        int[] newTmp = new int[tmp.length + addLength];
        System.arraycopy(tmp, 0, newTmp, 0, tmp.length);
        return newTmp;
    }
    /**
     * Returns the first matching index, or -1 when there is no match or the array is empty.
     */
    public static int indexOf(int[] levelId, int id1) {
        for (int i = 0; i < levelId.length; i++) {
            if(levelId[i] == id1)
                return i;
        }
        return -1;
    }
    public static SpriteFrame[][] growTileArray2D(SpriteFrame[][] tmp, int addLength) {
        SpriteFrame[][] newTmp = new SpriteFrame[tmp.length + addLength][];
        System.arraycopy(tmp, 0, newTmp, 0, tmp.length);
        return newTmp;
    }

    public static boolean contains(int[] triggeredCraftables, int craftable) {
        boolean res = false;
        for (int i = 0; i < triggeredCraftables.length; i++) {
            if(triggeredCraftables[i] == craftable){
                res =  true;
                break;
            }
        }
        return res;
    }
    /**
     * Not clamped: f = 0 gives a, f = 1 gives b, and lerp(10, 20, 0.25) is 12.5.
     */
    public static float lerp(float a, float b, float f)
    {
        return a + f * (b - a);
    }
    public static int manhattanDistance(Vector32 a, Vector32 b){
        float num2 = Math.abs(a.x - b.x);
        float num3 = Math.abs(a.y - b.y);
        // The sum is truncated after adding, so points (0,0) and (1.6,1.6) give 3.2 and return 3.
        return (int)(num2 + num3);
    }
    public static int absDiffInt(float a, float y){
        return (int)Math.abs(a - y);
    }
    /**
     * Duplicate strings are appended again; getStringById returns the first entry with a given
     * hash, so two strings with the same hash resolve to the one registered first.
     */
    public static int registerString(String newString) {
    	int hash = PlatformService.hashString(newString);
        strings = growStringArray(strings, 1);
        strings[strings.length-1] = newString;
        stringIds = growIntArray(stringIds, 1);
        stringIds[stringIds.length-1] = hash;
        return hash;
    }
    public static float moveTowards(float current, float target, float maxDelta)
    {
        if (current == target)
        {
            return current;
        }
        int direction = target < current ? -1 : 1;
        float newCurrent = direction * maxDelta + current;
        // Clamps an overshoot: from 4 toward 5 with maxDelta 2 the step gives 6, which becomes 5.
        if((direction == 1 && newCurrent >= target) || (direction == -1 && newCurrent <= target)) {
            newCurrent = target;
        }
        return newCurrent;
    }

    public static String getStringById(int id) {
        int stringIdx = indexOf(stringIds, id);
        // Unknown ids yield the empty string rather than null.
        if(stringIdx == -1)
            return "";
        return strings[stringIdx];
    }

    public static String getAttachmentNameAt(float x, float y, SpineAnimation spine) {
        // The cheap axis-aligned box test runs first, and the per-attachment test only runs for
        // points inside it; null means no box contains the point.
        if(spine.bounds.aabbContainsPoint(x, y)) {
            BoundingBoxAttachment boundingBoxAttachment = spine.bounds.containsPoint(x, y);
            if(boundingBoxAttachment != null) {
                return boundingBoxAttachment.getName();
            }
        }
        return null;
    }

    public static float squaredDistance(Vector32 pos1, Vector32 pos2) {
        return squaredDistance2D(pos1.x, pos1.y, pos2.x, pos2.y);
    }
    /**
     * Skips the square root, so compare against a squared radius: (0,0) to (3,4) gives 25.
     */
    public static float squaredDistance2D(float x1, float y1, float x2, float y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }
}
