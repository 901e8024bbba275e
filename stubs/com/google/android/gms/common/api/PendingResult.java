package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result; a(callback) = setResultCallback. The
 * stand-in never delivers a result.
 */
public class PendingResult<R> {
    public void a(ResultCallback<? super R> callback) {}
}
