/*
 * Turns any throwable into an AppErrorInfo for display.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public class ThrowableUtil {

    public static AppErrorInfo throwableToAppErrorInfo(Throwable e) {
        // A throwable without a message falls back to its class name, so new IOException() gives
        // "IOException" as both code and message.
        String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        return new AppErrorInfo(e.getClass().getSimpleName(), message);
    }
}
