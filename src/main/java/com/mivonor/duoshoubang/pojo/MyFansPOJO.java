/*
 * Holds display data for one follower: name, avatar, VIP level and rebate amount, all kept as
 * strings.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 粉丝
 */
public class MyFansPOJO implements Serializable {

    private String userName;
    private String userAvatar;
    private String vipLevel;
    /**
     * A string, not a number, so any arithmetic needs parsing first.
     */
    private String rebateAmount;

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }
}
