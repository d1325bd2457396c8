package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * the one-line summary of a message.
 */
public class EaseCommonUtils {

    private EaseCommonUtils() {
    }

    /** A text message's text; empty for any other body. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }
}
