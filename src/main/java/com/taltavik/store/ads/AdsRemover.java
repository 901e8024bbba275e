package com.taltavik.store.ads;

import com.taltavik.store.input.PurchasePopup;

/**
 * Removes the ads once billing reports remove_ads as owned; the store's purchase popup does the
 * same work.
 */
public class AdsRemover {
    public static void removeAds() {
        // Both ways of removing ads go through the popup's code, so they do the same.
        PurchasePopup.removeAds();
    }
}
