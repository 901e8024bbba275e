package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ client's session, needed by the stray Plus file: it only keeps what it
 * is given.
 */
public class zzn {
    final String accountName;
    final String[] scopes, visibleActivities, requiredFeatures;
    final String packageNameForAuth, callingPackageName, applicationName;
    final PlusCommonExtras extras;

    public zzn(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures, String packageNameForAuth, String callingPackageName, String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActivities = visibleActivities;
        this.requiredFeatures = requiredFeatures;
        this.packageNameForAuth = packageNameForAuth;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}
