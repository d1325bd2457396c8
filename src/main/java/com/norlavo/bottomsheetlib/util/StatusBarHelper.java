/*
 * Switches the status bar mode by passing a FragmentActivity to StatusBarImmersion with the flag
 * inverted; any other Context is ignored.
 */
package com.norlavo.bottomsheetlib.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.norlavo.bottomsheetlib.statusbar.StatusBarImmersion;

public class StatusBarHelper {
    public static void applyStatusBarMode(Context context,boolean isDimMode){
        if(context instanceof FragmentActivity){
            new StatusBarImmersion((FragmentActivity) context,!isDimMode).apply();
        }
    }
}
