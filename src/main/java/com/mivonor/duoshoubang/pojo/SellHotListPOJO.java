/*
 * Describes one item in the popular-recommendation list as plain fields: prices and discount as
 * text, links, delivery and tax flags, image size, ids, stock, shop name, labels and a middle
 * caption. It is Serializable and has no logic beyond getters and setters, so every value is
 * exactly what was last set. Prices and the discount are Strings, so they appear as given and must
 * be parsed before any arithmetic. Flags such as soldOut and today are independent booleans that
 * this class never derives from other fields.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 人气推荐列表
 */

public class SellHotListPOJO implements Serializable {
    /**
     * URL fields are plain Strings; nothing here checks their format.
     */
    private String countryImgUrl;
    /**
     * discount, domesticPrice, itemCurPrice and itemOriPrice are all text rather than numbers.
     */
    private String discount;
    private String domesticPrice;
    private String domesticUrl;
    private boolean freeDelivery;
    private boolean freeTax;
    /**
     * Height and width are separate ints. Dividing them as ints truncates, for example 600 / 400
     * gives 1, so convert to double for a ratio such as 1.5.
     */
    private int imgHeight;
    private int imgWidth;
    private String itemCurPrice;
    /**
     * itemId and shareId are longs, while twisterId is a String.
     */
    private long itemId;
    private String itemImgUrl;
    private String itemOriPrice;
    private String itemTitle;
    /**
     * itemVolume is an int count, kept apart from the long stock value.
     */
    private int itemVolume;
    private boolean officialRecommend;
    private long shareId;
    private String shopName;
    /**
     * soldOut is its own flag and is not computed from stock reaching 0.
     */
    private boolean soldOut;
    private long stock;
    private boolean today;
    /**
     * twisterId is stored as text and is never compared or converted here.
     */
    private String twisterId;
    //商品标签列表
    private List<LabelPOJO> labelList;
    //中间的文描
    private String markTitle;

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDomesticPrice() {
        return domesticPrice;
    }

    public void setDomesticPrice(String domesticPrice) {
        this.domesticPrice = domesticPrice;
    }

    public String getDomesticUrl() {
        return domesticUrl;
    }

    public void setDomesticUrl(String domesticUrl) {
        this.domesticUrl = domesticUrl;
    }

    public String getMarkTitle() {
        return markTitle;
    }

    public void setMarkTitle(String markTitle) {
        this.markTitle = markTitle;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public boolean isFreeTax() {
        return freeTax;
    }

    public void setFreeTax(boolean freeTax) {
        this.freeTax = freeTax;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getItemVolume() {
        return itemVolume;
    }

    public void setItemVolume(int itemVolume) {
        this.itemVolume = itemVolume;
    }

    public boolean isOfficialRecommend() {
        return officialRecommend;
    }

    public void setOfficialRecommend(boolean officialRecommend) {
        this.officialRecommend = officialRecommend;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public String getTwisterId() {
        return twisterId;
    }

    public void setTwisterId(String twisterId) {
        this.twisterId = twisterId;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect this item. The result is
     * null until a list is set.
     */
    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }
}
