package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for Google Play services' client settings, needed by the stray Plus file
 * (b() = account, e() = scopes). Nothing creates one.
 */
public class ClientSettings {
    public Account b() {
        return null;
    }

    public Set e() {
        return Collections.emptySet();
    }
}
