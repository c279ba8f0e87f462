/*
 * An immutable pair of an error code and a message. ThrowableUtil builds it from exceptions, and
 * the MVP base classes show its message in a toast.
 */
package com.galmetra.android.defaults.app.business.domain;

public class AppErrorInfo {
    private String errorCode;
    private String errorMessage;

    public AppErrorInfo(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
