/*
 * Holds a chat user's long id and avatar string, both read-only; GroupChatUserPOJO keeps a list of
 * these.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 聊天用户
 */
public class ChatUserInfoPOJO implements Serializable {

    private long userId;
    private String userAvatar;

    public long getUserId() {
        return userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
