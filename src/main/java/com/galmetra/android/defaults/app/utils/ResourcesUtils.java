/*
 * Reads string resources through the Application object, so callers need no context but must run
 * after MainApplication.onCreate.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;

public class ResourcesUtils {

    public static String getString(int resId) {
        return MainApplication.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return MainApplication.getInstance().getString(resId, formatArgs);
    }
}
