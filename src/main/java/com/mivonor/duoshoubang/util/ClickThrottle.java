/*
 * Allows a click only when more than 400 ms have passed since the last allowed one, app-wide
 * through one static timestamp; rejected clicks don't reset it.
 */
package com.mivonor.duoshoubang.util;

import android.view.View;

import java.util.Calendar;

public class ClickThrottle {
    public static final int CLICK_INTERVAL = 400;
    private static long lastClickTime = 0;

    public static boolean isClickAllowed(View view) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        if((now - lastClickTime) > CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }
}
