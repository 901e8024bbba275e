package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point. Initialises nothing.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {}
}
