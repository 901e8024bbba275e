package com.google.android.gms.plus;

import java.util.Collection;
import java.util.HashSet;

/**
 * Stand-in for the Google+ API's options, needed by the stray Plus file (a = visible activities).
 */
public class Plus {
    public static class PlusOptions {
        public final Collection<String> a = new HashSet<String>();
    }
}
