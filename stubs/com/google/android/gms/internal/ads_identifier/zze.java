package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the advertising-id service interface that the stray zzg implements
 * (a() = id, a(boolean) = limit-ad-tracking, b() = is-ad-id-provider).
 */
public interface zze extends IInterface {
    String a() throws RemoteException;

    boolean a(boolean paramBoolean) throws RemoteException;

    boolean b() throws RemoteException;
}
