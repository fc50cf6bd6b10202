/*
 * Checked exception whose only payload is an integer code, with no message or cause.
 */
package com.bytedance.sdk.empay.proguard.payreport;

public class ErrorCodeException extends Exception{
    private int code;
    public ErrorCodeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
