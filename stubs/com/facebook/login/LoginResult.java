package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login result. The stand-in never creates one.
 */
public class LoginResult {
}
