package com.taltavik.riextensions;

/**
 * Told once the user's country is known, so the consent question can be asked or skipped.
 */
public interface ConsentCallback {
    /**
     * Carries no result; it only signals that the country check is done.
     */
    void onCountryChecked();
}
