/*
 * Shows short toasts through one shared Toast: the first call creates it from the application
 * context, so the static field holds no Activity, and later calls only swap its text and show it
 * again, replacing the message on screen instead of queuing another.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        }else {
            toast.setText(content);
        }
        toast.show();
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        String content = context.getString(resId);
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        }else {
            toast.setText(content);
        }
        toast.show();
    }
}
