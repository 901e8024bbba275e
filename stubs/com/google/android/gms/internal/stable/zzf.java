package com.google.android.gms.internal.stable;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Stand-in for the observer the stray zze registers: marks the cache as changed.
 */
class zzf extends ContentObserver {
    private final zzh holder;

    zzf(Handler handler, zzh holder) {
        super(handler);
        this.holder = holder;
    }

    @Override
    public void onChange(boolean selfChange) {
        holder.c.set(true);
    }
}
