package com.taltavik.riextensions.iap.util;

/**
 * Stand-in for the billing helper's result: a billing response code (0 = OK).
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
