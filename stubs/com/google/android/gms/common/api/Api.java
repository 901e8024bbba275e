package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API descriptor, with the client-builder type the stray
 * Plus file extends. Nothing builds a client.
 */
public class Api {
    public interface Client {}

    public static abstract class AbstractClientBuilder {
    }
}
