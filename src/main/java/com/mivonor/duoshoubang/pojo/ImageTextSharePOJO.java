/*
 * Flat serializable holder of fourteen String fields for an image-and-text share: images, prices,
 * titles, a QR code URL, and shop and user details. Each field has only a plain getter and setter,
 * so every value comes back exactly as it was set, and any field left unset reads back as null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class ImageTextSharePOJO implements Serializable {
    private String trademarkImg;
    private String bottomIconImg;
    private String bottomText;
    /**
     * Prices are kept as Strings, not numbers, so this class does no rounding or formatting; the
     * getter returns whatever text the setter received.
     */
    private String curPrice;
    private String itemIconImg;
    private String itemImg;
    private String itemTitle;
    /**
     * Held as text like curPrice; nothing here checks that it is numeric or that it relates to
     * curPrice in any way.
     */
    private String oriPrice;
    /**
     * Stored as a plain String; it is not parsed or checked as a URL here.
     */
    private String qrCodeUrl;
    private String shopName;
    private String summaryContent;
    private String summaryTitle;
    private String userAvatar;
    private String shopLogo;

    public String getTrademarkImg() {
        return trademarkImg;
    }

    public void setTrademarkImg(String trademarkImg) {
        this.trademarkImg = trademarkImg;
    }

    public String getBottomIconImg() {
        return bottomIconImg;
    }

    public void setBottomIconImg(String bottomIconImg) {
        this.bottomIconImg = bottomIconImg;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public String getItemIconImg() {
        return itemIconImg;
    }

    public void setItemIconImg(String itemIconImg) {
        this.itemIconImg = itemIconImg;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public void setSummaryContent(String summaryContent) {
        this.summaryContent = summaryContent;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
