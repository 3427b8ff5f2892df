package com.cmic.gen.sdk.net.response;

/**
 * A failure by code; 102508 means the switch to mobile data could not be made.
 */
public class ErrorResult {
    private final int code;

    private ErrorResult(int code) {
        this.code = code;
    }

    /**
     * Any int is accepted, and each call makes a new object.
     */
    public static ErrorResult fromCode(int code) {
        return new ErrorResult(code);
    }

    public int getCode() {
        return code;
    }

    /**
     * equals is not overridden, so compare results by getCode.
     */
    @Override
    public String toString() {
        return "ErrorResult{" + code + "}";
    }
}
