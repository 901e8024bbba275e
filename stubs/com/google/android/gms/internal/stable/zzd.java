package com.google.android.gms.internal.stable;

/**
 * Stand-in for the transaction hook type the stray zzb declares a field of. Empty.
 */
public interface zzd {
}
