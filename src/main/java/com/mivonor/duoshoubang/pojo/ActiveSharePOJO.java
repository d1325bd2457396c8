/*
 * Holds the data behind an activity share view: images, user and shop identity, a share count, a
 * QR code URL, description blocks and a list of share entries. Every field is set and read through
 * plain accessors with no checks, so any field that is never filled stays null. It implements
 * Serializable, so it can go through Java serialization as long as the DescPOJO and HomeBaseBean
 * elements are serializable too.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class ActiveSharePOJO implements Serializable{

    private String image;

    private String userAvatar;

    private String shopName;

    private String userName;

    /**
     * Kept as text, unlike the int field of the same name in AuthorRecPOJO, so counting or
     * comparing needs a parse first.
     */
    private String actShareNum;

    private String qrCodeUrl;

    private List<DescPOJO> descApp;

    private List<HomeBaseBean> shares;

    private String shareWarningText;

    private String shopLogo;

    public String getShareWarningText() {
        return shareWarningText;
    }

    public void setShareWarningText(String shareWarningText) {
        this.shareWarningText = shareWarningText;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getShares.
     */
    public void setShares(List<HomeBaseBean> shares) {
        this.shares = shares;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public List<DescPOJO> getDescApp() {
        return descApp;
    }

    public List<HomeBaseBean> getShares() {
        return shares;
    }

    public void setDescApp(List<DescPOJO> descApp) {
        this.descApp = descApp;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActShareNum() {
        return actShareNum;
    }

    public void setActShareNum(String actShareNum) {
        this.actShareNum = actShareNum;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
