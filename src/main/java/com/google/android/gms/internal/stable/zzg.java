/*
 * Looks names up in the cached settings at one fixed content URI. When the lookup yields null, it
 * returns the caller's default instead; that covers a missing name, a name cached as missing, and
 * a failed query.
 */
package com.google.android.gms.internal.stable;

import android.content.ContentResolver;
import android.net.Uri;

public final class zzg
  extends zze.zza
{
  private static final Uri a = Uri.parse("content://com.google.settings/partner");
  
  public static String a(ContentResolver paramContentResolver, String paramString1, String paramString2)
  {
    String str = a(paramContentResolver, paramString1);
    if (str != null) {
      return str;
    }
    return paramString2;
  }
  
  private static String a(ContentResolver paramContentResolver, String paramString)
  {
    return a(paramContentResolver, a, paramString);
  }
}
