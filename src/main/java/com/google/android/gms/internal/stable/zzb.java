/*
 * Base for Binder service stubs. The constructor registers this object as the local interface for
 * the given descriptor. onTransact runs b first, and only when b returns false does it hand the
 * call to a, which subclasses override and which returns false here.
 */
package com.google.android.gms.internal.stable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb
  extends Binder
  implements IInterface
{
  private static zzd a = null;
  
  protected zzb(String paramString)
  {
    attachInterface(this, paramString);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  protected boolean a(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    return false;
  }
  
  protected boolean b(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    // Codes up to 0x00ffffff are user-defined calls: the caller's interface token is checked and
    // returning false lets dispatch reach a. Higher codes go to Binder's own handling.
    if (paramInt1 <= 16777215)
    {
      paramParcel1.enforceInterface(getInterfaceDescriptor());
      return false;
    }
    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
  }
  
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    return (b(paramInt1, paramParcel1, paramParcel2, paramInt2)) || (a(paramInt1, paramParcel1, paramParcel2, paramInt2));
  }
}
