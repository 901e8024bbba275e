package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Drive API entry point (d = API, c = SCOPE_APPFOLDER). Never available.
 */
public class Drive {
    public static final Scope c = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public static final Api d = new Api();
}
