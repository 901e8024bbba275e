/*
 * Builder for the Plus API client. It reads the options as Plus.PlusOptions, using a default
 * instance when they are null. From the ClientSettings account name and scopes, the options' list
 * and the app package name it builds a zzn, and it returns a zzh that holds it together with the
 * connection callbacks.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.util.ScopeUtil;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

final class zzc
  extends Api.AbstractClientBuilder
{
  public final int a()
  {
    return 2;
  }
  
  public final Api.Client a(Context paramContext, Looper paramLooper, ClientSettings paramClientSettings, Object paramObject, GoogleApiClient.ConnectionCallbacks paramConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener paramOnConnectionFailedListener)
  {
    // A non-null options object of another type throws ClassCastException here.
    paramObject = (Plus.PlusOptions)paramObject;
    Object localObject = paramObject;
    if (paramObject == null) {
      localObject = new Plus.PlusOptions();
    }
    // The package name fills two consecutive arguments, and the second string array is empty.
    return new zzh(paramContext, paramLooper, paramClientSettings, new zzn(paramClientSettings.b().name, ScopeUtil.a(paramClientSettings.e()), ((Plus.PlusOptions)localObject).a.toArray(new String[0]), new String[0], paramContext.getPackageName(), paramContext.getPackageName(), null, new PlusCommonExtras()), paramConnectionCallbacks, paramOnConnectionFailedListener);
  }
}
