/*
 * Stand-in for the AppLovin MAX SDK's error: a code and a message that says why.
 */
package com.applovin.mediation;

public class MaxError {
    public static final int SDK_NOT_INITIALIZED = -1;
    public static final int INVALID_AD_UNIT_ID = -2;
    public static final int AD_NOT_READY = -3;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAdLoadFailureInfo() {
        return "code " + code + ": " + message;
    }
}
