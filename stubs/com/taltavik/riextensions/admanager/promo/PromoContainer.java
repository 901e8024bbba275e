package com.taltavik.riextensions.admanager.promo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cache of downloaded promo files. Nothing is ever downloaded: containerLoaded
 * stays false and there are no files.
 */
public class PromoContainer {
    public static boolean containerLoaded = false;
    public static Object promoData = null;
    public static Map<String, File> promoFiles = new HashMap<String, File>();
}
