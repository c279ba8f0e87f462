/*
 * Null-tolerant text checks. isEmpty counts only null or zero length, while isNotBlank also
 * rejects whitespace-only text such as " ".
 */
package com.galmetra.android.mc.character;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
