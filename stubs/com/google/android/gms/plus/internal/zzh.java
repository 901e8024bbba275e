package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for the Google+ client, needed by the stray Plus file. It never connects.
 */
public class zzh implements Api.Client {
    public zzh(Context context, Looper looper, ClientSettings settings, zzn session, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {}
}
