package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): a text message
 * body.
 */
public class EMTextMessageBody extends EMMessageBody {

    private final String mMessage;

    public EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
