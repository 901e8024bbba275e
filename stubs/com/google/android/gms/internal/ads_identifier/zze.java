package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;

/**
 * Stand-in for the advertising-id service interface that the stray zzg implements. Nothing calls
 * the service through it, so it declares nothing of its own.
 */
public interface zze extends IInterface {
}
