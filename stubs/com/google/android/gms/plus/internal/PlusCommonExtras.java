package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ client's extras, needed by the stray Plus file.
 */
public class PlusCommonExtras {
}
