package com.google.android.gms.internal.stable;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the per-URI settings cache the stray zze uses: values, a token that changes on
 * reset, and a "content changed" flag.
 */
class zzh {
    final HashMap<String, String> a = new HashMap<String, String>();
    Object b = new Object();
    final AtomicBoolean c = new AtomicBoolean();
}
