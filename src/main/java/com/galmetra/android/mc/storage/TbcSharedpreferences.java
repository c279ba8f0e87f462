/*
 * Static wrapper around one private SharedPreferences file. get and put both use the field that
 * init sets.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences; MainApplication calls init before any get or put.
 */
public class TbcSharedpreferences {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("tbc_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // The default's type picks the getter. For example, get("banner_auto_scroll", true)
        // returns Boolean.TRUE when the key is absent; a default of any other type is read as a
        // String.
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        }
        return (T) sp.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            // apply writes to disk asynchronously but updates the in-memory map at once, so a get
            // right after sees the new value.
            sp.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // Every non-Boolean value is cast to String; putString with a null value removes the
            // key.
            sp.edit().putString(key, (String) value).apply();
        }
    }
}
