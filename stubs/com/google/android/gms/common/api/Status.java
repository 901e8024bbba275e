package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status; d() = isSuccess.
 */
public class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean d() {
        return success;
    }
}
