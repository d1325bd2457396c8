package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (not served by any registry): a command result, told apart by its
 * action code.
 */
public class GTCmdMessage {

    private final int mAction;

    public GTCmdMessage(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }
}
