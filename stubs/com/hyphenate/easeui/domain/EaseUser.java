package com.hyphenate.easeui.domain;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * a chat user's profile.
 */
public class EaseUser {

    private final String mUsername;
    private String mAvatar;

    public EaseUser(String username) {
        mUsername = username;
    }

    /** The user name, as no separate nickname is kept. */
    public String getNick() {
        return mUsername;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
