package com.taltavik.riextensions.admanager.promo;

import org.json.JSONArray;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the house-promo module, which downloads a promo skeleton and its settings from the
 * ad server. Nothing is ever downloaded: superInitialize() leaves superInitComplete false, no promo
 * is selected (currentPromoIndex -1, promoConfig null), so the promo animation never draws.
 */
public class PromoAnimationManager {
    public interface Reinitializable {
        void reinitialize();
    }

    /** The downloaded promo's settings (never set by the stand-in). */
    public static class PromoConfig {
        public boolean isNativeAd;
        public int defaultAnimation;
        public String imageAnimation, iconAnimation, iconBoneName, logoBoneName, transitionAnimation, adAnimation;
        public float positionX, positionY, scaleX, scaleY, rotation, rotationOffset;
        public float imageWidth, imageHeight, adHeight, adWidth;
        public float adDuration, adDelay;
        public int nativeAdIndex;
    }

    public static boolean superInitComplete = false;
    public static float skeletonScale = 1f;
    public static File atlasFile;
    public static File skeletonFile;
    public static int currentPromoIndex = -1;
    public static int previousPromoIndex = -1;
    public static PromoConfig promoConfig = null;
    public static Map<String, JSONArray> animationEvents = new HashMap<String, JSONArray>();

    public static void register(Reinitializable client) {}

    public static void superInitialize() {}

    public static void selectPromo(int index) {
        currentPromoIndex = -1;
        promoConfig = null;
    }

    public static void onPromoClicked() {}
}
