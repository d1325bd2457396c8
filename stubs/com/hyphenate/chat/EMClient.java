package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): the client. No
 * chat server can be reached here, so login always fails as offline; messages live in memory in the
 * chat manager.
 */
public class EMClient {

    /** Error code reported for calls that need the chat server. */
    private static final int ERROR_OFFLINE = 2;

    private static final EMClient sInstance = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager();
    private String mLastLoginUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return sInstance;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public void login(String userName, String password, EMCallBack callback) {
        mLastLoginUser = userName;
        if (callback != null) {
            callback.onError(ERROR_OFFLINE, "no chat server is reachable");
        }
    }

    /** The user name of the last login attempt, or null: where a test sees the hand-off. */
    public String getLastLoginUser() {
        return mLastLoginUser;
    }

    /** Nobody is ever logged in here, so there is no session to end. */
    public void logout(boolean unbindToken) {
    }
}
