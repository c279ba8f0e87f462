/*
 * Width in pixels of the display metrics of the context's current resources.
 */
package com.galmetra.android.mc.util;

import android.content.Context;

public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
