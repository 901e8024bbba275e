package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the App Invite API entry point (a = API). Never available.
 */
public class AppInvite {
    public static final Api a = new Api();
}
