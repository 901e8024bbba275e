/*
 * Base for Binder client proxies that wraps a remote IBinder and an interface descriptor. I_()
 * starts a request Parcel with that descriptor as its interface token, and a(int, Parcel) sends it
 * and returns the reply. The request is always recycled here; the returned reply belongs to the
 * caller, who must recycle it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza
  implements IInterface
{
  private final IBinder a;
  private final String b;
  
  protected zza(IBinder paramIBinder, String paramString)
  {
    this.a = paramIBinder;
    this.b = paramString;
  }
  
  public IBinder asBinder()
  {
    return this.a;
  }
  
  protected final Parcel I_()
  {
    Parcel localParcel = Parcel.obtain();
    localParcel.writeInterfaceToken(this.b);
    return localParcel;
  }
  
  protected final Parcel a(int paramInt, Parcel paramParcel)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      this.a.transact(paramInt, paramParcel, localParcel, 0);
      // readException rethrows an exception the remote side wrote into the reply; the catch
      // recycles the reply before passing it on.
      localParcel.readException();
      return localParcel;
    }
    catch (RuntimeException localRuntimeException)
    {
      localParcel.recycle();
      throw localRuntimeException;
    }
    finally
    {
      paramParcel.recycle();
    }
  }
}
