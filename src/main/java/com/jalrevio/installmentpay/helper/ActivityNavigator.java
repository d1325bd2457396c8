/*
 * Thin static wrappers around creating an Intent for a target class, so a screen can be started
 * with one call.
 */
package com.jalrevio.installmentpay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the module's screens.
 */
public class ActivityNavigator {

    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The Bundle's entries are added to the Intent, so the started screen reads them back through
     * getIntent().getExtras().
     */
    public static void start(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * The requestCode comes back to the caller's onActivityResult and tells which started screen
     * answered.
     */
    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
