/*
 * Logging with two levels that both pass through one static switch, so every message is dropped
 * while debugEnabled is false.
 */
package com.jalrevio.installmentpay.util;

import android.util.Log;

/**
 * The module's log; silent unless debugEnabled is set.
 */
public class LogUtil {

    private static boolean debugEnabled = false;

    /**
     * Uses a fixed tag, so all of the module's lines can be filtered together.
     */
    public static void log(String msg) {
        debug("LLInstalment", msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            // String.valueOf turns a null msg into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
