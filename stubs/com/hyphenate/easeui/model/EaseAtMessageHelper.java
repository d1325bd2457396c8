package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * tells whether a message mentions the user. Mentions exist only in group chats, and this client
 * has one-to-one chats alone.
 */
public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper sInstance = new EaseAtMessageHelper();

    private EaseAtMessageHelper() {
    }

    public static EaseAtMessageHelper get() {
        return sInstance;
    }

    public boolean isAtMeMsg(EMMessage message) {
        return false;
    }
}
