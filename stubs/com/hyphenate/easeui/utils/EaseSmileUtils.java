package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * the kit has no emoticon images here, so text comes back as it is.
 */
public class EaseSmileUtils {

    private EaseSmileUtils() {
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
