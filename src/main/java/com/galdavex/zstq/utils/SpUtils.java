/*
 * Reads and writes strings in one private preferences file named config. apply writes to disk in
 * the background, but the new value can be read at once.
 */
package com.galdavex.zstq.utils;

import android.content.Context;

/**
 * Small settings kept in the app's shared preferences.
 */
public class SpUtils {

    private static final String NAME = "config";

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
