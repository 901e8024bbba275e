package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Google Play services' API descriptor, with the client-builder shape the stray
 * Plus file extends. Nothing builds a client.
 */
public class Api {
    public interface Client {}

    public static abstract class AbstractClientBuilder {
        public abstract int a();

        public abstract Client a(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener);
    }
}
