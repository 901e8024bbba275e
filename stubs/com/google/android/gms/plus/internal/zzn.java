package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ client's session, needed by the stray Plus file. Nothing reads it back,
 * so it keeps nothing.
 */
public class zzn {
    public zzn(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures, String packageNameForAuth, String callingPackageName, String applicationName, PlusCommonExtras extras) {}
}
