package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth scope.
 */
public class Scope {
    /**
     * The uri is dropped here, while the library's Scope keeps it and returns it from toString.
     */
    public Scope(String uri) {}
}
