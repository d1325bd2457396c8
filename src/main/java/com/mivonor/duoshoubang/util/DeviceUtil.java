/*
 * Converts between dp, sp and pixels and reads screen size and system bar heights, using display
 * metrics and framework dimen resources. It also reports the device model, the OS release and the
 * active network type, and can end the app. Most methods reach resources through
 * MyApplication.getInstance(), so they need the application object to exist already.
 * getScreenSize, getNavigationBarHeight and getNetworkType use the caller's context instead. exit
 * relies on the application's finishAll before it kills the process.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mivonor.duoshoubang.application.MyApplication;

/**
 * Screen sizes, unit conversion and device facts, against the application context.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    private static DisplayMetrics metrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which casts to 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        // Same rounding in the other direction: 28 px at density 2.75 gives about 10.18 + 0.5,
        // which casts to 10.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * Screen height less the status bar.
     */
    public static int getScreenContentHeight() {
        // Example: heightPixels 1920 with a 72 px status bar gives 1848; when the status bar dimen
        // is missing, nothing is subtracted.
        return metrics().heightPixels - getStatusBarHeight();
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static int getStatusBarHeight() {
        return getDimensionPixelSize(MyApplication.getInstance(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimensionPixelSize(context, "navigation_bar_height");
    }

    private static int getDimensionPixelSize(Context context, String name) {
        // getIdentifier returns 0 when the framework has no dimen by that name, so the helper
        // yields 0 pixels instead of throwing a resource lookup error.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "WIFI", "MOBILE" and so on (the NetworkInfo type name), or "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network can exist while it is still connecting, so isConnected is checked too;
        // that case returns "" like no network at all.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    /**
     * Finishes every activity and ends the process.
     */
    public static void exit() {
        MyApplication.getInstance().finishAll();
        // The kill follows straight after finishAll in the same call.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
