/*
 * Immutable error code and message. describe joins them with a hyphen, e.g. -13002 and "ad is
 * showing" give "-13002-ad is showing".
 */
package com.lansaren.opensdk.ad.base.model;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int errorCode, String message) {
        this.code = errorCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String describe() {
        return code + "-" + message;
    }
}
