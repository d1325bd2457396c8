package com.jalrevio.installmentpay.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * One Toast is reused so new text replaces the visible message instead of queuing. The first
     * caller's application context is kept.
     */
    private static Toast toast;
    public static void showToast(Context mContext,String text) {
        if (toast == null)
            toast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_LONG);
        else
            toast.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
