/*
 * Holds a group-buy user's avatar and a uToken string, both read-only through getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 拼团用户
 */
public class GroupBuyUserListPOJO implements Serializable {

    private String avatar;
    private String uToken;

    public String getAvatar() {
        return avatar;
    }

    public String getuToken() {
        return uToken;
    }
}
