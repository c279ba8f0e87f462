/*
 * Static shortcuts that show toasts from text or a string resource id, and that start an activity
 * by its class.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ActivityUtils {

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Context context, Class<?> cls) {
        // An explicit intent with no extras or flags; the target is chosen by class alone.
        context.startActivity(new Intent(context, cls));
    }
}
