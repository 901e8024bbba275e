package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/**
 * Stand-in for the parcel helper the stray zzg uses: booleans as ints.
 */
public class zzc {
    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
