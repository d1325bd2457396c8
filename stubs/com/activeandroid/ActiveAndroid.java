package com.activeandroid;

import android.content.Context;

/**
 * Stand-in for ActiveAndroid (not served by any registry): the app only initialises the ORM and
 * never uses it, so there is nothing to set up.
 */
public class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
    }
}
