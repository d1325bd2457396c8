package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): client options.
 */
public class EMOptions {

    private boolean mAcceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        mAcceptInvitationAlways = value;
    }
}
