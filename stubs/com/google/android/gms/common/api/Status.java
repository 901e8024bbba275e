package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status; d() = isSuccess. Nothing creates one.
 */
public class Status {
    public boolean d() {
        return false;
    }
}
