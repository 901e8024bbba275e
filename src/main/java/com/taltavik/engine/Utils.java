package com.taltavik.engine;

import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.taltavik.platform.SpineAnimation;

public class Utils {
    /**
     * Returns a copy of the array extended by the given capacity.
     */
    public static Object[] resizeArray(Object[] source, int capacity) {
        // A capacity of 0 gives a same-length copy; negative values throw.
        Object[] temp = new Object[source.length + capacity];
        System.arraycopy(source, 0, temp, 0, source.length);
        return temp;
    }

    /**
     * Lerp.
     * @param start start value
     * @param end end
     * @param percent current point we are at.
     * @return the interpolated value.
     */
    public static float lerp(float start, float end, float percent){
        // Percent is not clamped; 0 gives start, 1 gives end, values outside extrapolate.
        float value =  (start + ((end - start) * percent));
        return value;
    }


    /**
     * Clamp an incoming value between the given limit.
     */
    public static float clamp(float min, float max, float value) {
        // Min is checked first, so when min exceeds max the result is min for low values.
        return ((value < min) ? min : ((value > max) ? max : value));
    }

    /**
     * Returns null when no bounding box holds the point, unlike SkeletonCollider which returns an
     * empty string.
     */
    public static String getHitboxName(float x, float y, SpineAnimation animation) {
        if (animation.bounds.aabbContainsPoint(x, y)) {
            BoundingBoxAttachment hit = animation.bounds.containsPoint(x, y);
            if(hit != null)return hit.getName();
        }
        return null;
    }

}
