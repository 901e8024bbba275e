package com.google.android.gms.common.util;

import java.util.Set;

/**
 * Stand-in for Google Play services' scope helper, needed by the stray Plus file: the scopes as
 * strings.
 */
public class ScopeUtil {
    public static String[] a(Set scopes) {
        String[] result = new String[scopes.size()];
        int i = 0;
        for (Object scope : scopes)
            result[i++] = String.valueOf(scope);
        return result;
    }
}
