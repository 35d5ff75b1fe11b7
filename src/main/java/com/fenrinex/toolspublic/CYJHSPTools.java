/*
 * Static helpers over one private SharedPreferences file: put picks the typed setter from the
 * value's runtime class, and get picks the typed getter from the default's class.
 */
package com.fenrinex.toolspublic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写, 类型由值(或默认值)决定
 */
public class CYJHSPTools {
    private static final String FILE_NAME = "cyjh_sdk_sp";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything other than Boolean or Long, such as an Integer 5, is stored as its toString
            // "5", so it must be read back with a String or null default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously but updates the in-memory map at once, so a get
        // right after put already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Here the default must be a String or null, and the key must have been stored with the
        // same type as the default, because SharedPreferences throws ClassCastException on a type
        // mismatch.
        return sp.getString(key, (String) defaultValue);
    }
}
