package com.facebook;

/**
 * Stand-in for the Facebook SDK's error.
 */
public class FacebookException extends RuntimeException {
}
