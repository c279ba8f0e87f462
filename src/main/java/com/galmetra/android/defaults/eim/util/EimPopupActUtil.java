/*
 * Holds a single public static mutable field, shared by any code that reads or sets it.
 */
package com.galmetra.android.defaults.eim.util;

public class EimPopupActUtil {
    public static String finishedMaterialId;
}
