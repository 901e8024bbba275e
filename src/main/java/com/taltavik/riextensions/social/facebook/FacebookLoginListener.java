/*
 * Receives login success, error text or cancellation, each with an integer flag.
 */
package com.taltavik.riextensions.social.facebook;

public interface FacebookLoginListener {
    void onLoginSuccess(int flag);
    void onLoginError(int flag, String error);
    void onLoginCancel(int flag);
}
