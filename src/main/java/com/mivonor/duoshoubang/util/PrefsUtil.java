/*
 * Reads and writes ints and strings in one private SharedPreferences file named by PREFS_NAME.
 * Each call looks the file up again through the context it is given.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values in the app's settings file (the installment module keeps its own file).
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "pre_duoshoubang";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a following get through the same file
        // already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
