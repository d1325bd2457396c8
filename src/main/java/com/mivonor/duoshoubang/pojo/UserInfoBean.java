/*
 * Holds a user's profile and account data on top of the jump fields inherited from
 * BasePageJumpPOJO: token, name, phone, avatar, sex, birthday, VIP level and end, shop data,
 * commission rate, income figures, bound account and cookie entries. Only name, avatar, VIP level
 * and VIP end have setters, so those are the parts that can be changed in place after loading;
 * every other field has just a getter.
 */
package com.mivonor.duoshoubang.pojo;

import java.util.List;
import java.util.Map;

/**
 * 用户信息（relateType 等跳转字段来自 BasePageJumpPOJO）
 */
public class UserInfoBean extends BasePageJumpPOJO {

    private String token;
    private String userName;
    private String userPhone;
    private String userAvatar;
    /**
     * An int code; this class gives no mapping for its values.
     */
    private int userSex;
    private String userBirthday;
    private int vipLevel;
    private String vipEnd;
    private String wxId;
    private long businessShopId;
    private String shopUrl;
    private String logo;
    /**
     * A double, unlike the income fields below, which are strings.
     */
    private double commissionRate;
    /**
     * Income figures are strings, so any arithmetic on them needs parsing first.
     */
    private String income;
    private String preIncome;
    private String totalIncome;
    private String bindAccount;
    private String bindAccountName;
    private int bindAccountType;
    /**
     * Each cookie is a string-keyed map of loosely typed values, and the getter returns the stored
     * list itself.
     */
    private List<Map<String, Object>> cookie;

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipEnd() {
        return vipEnd;
    }

    public void setVipEnd(String vipEnd) {
        this.vipEnd = vipEnd;
    }

    public String getWxId() {
        return wxId;
    }

    public long getBusinessShopId() {
        return businessShopId;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getLogo() {
        return logo;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public String getIncome() {
        return income;
    }

    public String getPreIncome() {
        return preIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getBindAccount() {
        return bindAccount;
    }

    public String getBindAccountName() {
        return bindAccountName;
    }

    public int getBindAccountType() {
        return bindAccountType;
    }

    public List<Map<String, Object>> getCookie() {
        return cookie;
    }
}
