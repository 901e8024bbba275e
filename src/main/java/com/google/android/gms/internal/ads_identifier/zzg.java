/*
 * Client proxy for the advertising-ID service descriptor given to zza. Each method builds a
 * request with I_(), sends it under a fixed transaction code (1, 2 or 6), reads one string or
 * boolean from the reply, using zzc for booleans, and then recycles the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg
  extends zza
  implements zze
{
  zzg(IBinder paramIBinder)
  {
    super(paramIBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }
  
  public final String a()
    throws RemoteException
  {
    Parcel localParcel = a(1, I_());
    String str = localParcel.readString();
    localParcel.recycle();
    return str;
  }
  
  public final boolean a(boolean paramBoolean)
    throws RemoteException
  {
    Parcel localParcel = I_();
    zzc.a(localParcel, true);
    localParcel = a(2, localParcel);
    paramBoolean = zzc.a(localParcel);
    localParcel.recycle();
    return paramBoolean;
  }
  
  public final boolean b()
    throws RemoteException
  {
    Parcel localParcel = a(6, I_());
    boolean bool = zzc.a(localParcel);
    localParcel.recycle();
    return bool;
  }
}
