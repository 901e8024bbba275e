/*
 * Caches string values read from a content provider, keyed by URI and then by name, so repeated
 * lookups skip the query. The first access to a URI creates a zzh holder and registers an observer
 * for it. When a later access finds the holder's flag c set, the holder's map is emptied and its
 * token b replaced. Each lookup records the token before querying and stores its result only if
 * the token is unchanged, so a value fetched before a reset is not cached after it.
 */
package com.google.android.gms.internal.stable;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.HashMap;

public final class zze
{
  public static class zza
    implements BaseColumns
  {
    /**
     * A plain HashMap, touched only inside a(ContentResolver, Uri), which its caller runs under
     * the zza.class lock.
     */
    private static HashMap<Uri, zzh> a = new HashMap();
    
    private static zzh a(ContentResolver paramContentResolver, Uri paramUri)
    {
      zzh holder = (zzh)a.get(paramUri);
      if (holder == null)
      {
        holder = new zzh();
        a.put(paramUri, holder);
        // Registered with descendants included, so changes under child URIs also reach the
        // observer.
        paramContentResolver.registerContentObserver(paramUri, true, new zzf(null, holder));
      }
      else if (holder.c.getAndSet(false))
      {
        // the observed content changed: drop the cached values
        synchronized (holder)
        {
          holder.a.clear();
          holder.b = new Object();
        }
      }
      return holder;
    }
    
    protected static String a(ContentResolver paramContentResolver, Uri paramUri, String paramString)
    {
      zzh holder;
      synchronized (zza.class)
      {
        holder = a(paramContentResolver, paramUri);
      }
      Object token;
      synchronized (holder)
      {
        token = holder.b;
        // Uses containsKey rather than a null check, so a name cached as missing returns null
        // again without a new query.
        if (holder.a.containsKey(paramString)) {
          return (String)holder.a.get(paramString);
        }
      }
      String str = null;
      Cursor cursor = null;
      try
      {
        // The query runs outside both locks and asks for the value column of the row whose name
        // matches.
        cursor = paramContentResolver.query(paramUri, new String[] { "value" }, "name=?", new String[] { paramString }, null);
        if ((cursor == null) || (!cursor.moveToFirst()))
        {
          // No cursor or no row: the absence is cached as null.
          a(holder, token, paramString, null);
          return null;
        }
        str = cursor.getString(0);
        a(holder, token, paramString, str);
        return str;
      }
      catch (SQLException localSQLException)
      {
        // On a query error nothing is cached, and str is still null, so null is returned.
        Log.e("GoogleSettings", "Can't get key " + paramString + " from " + paramUri, localSQLException);
        return str;
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    
    private static void a(zzh holder, Object paramObject, String paramString1, String paramString2)
    {
      synchronized (holder)
      {
        // only store when the cache was not reset in the meantime
        if (paramObject == holder.b) {
          holder.a.put(paramString1, paramString2);
        }
        return;
      }
    }
  }
}
