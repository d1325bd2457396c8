/*
 * Describes one goods entry: ids, title, prices, image URL and size, sales volume, several yes/no
 * flags, labels and text extras, each with a plain getter and setter. Values come in only through
 * setters, and nothing checks one field or derives it from another. Unset booleans read false,
 * numbers 0 and references null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {

    /**
     * itemId and shareId are separate long ids with no link kept between them; both read 0 until
     * set.
     */
    private long itemId;

    private long shareId;
    /**
     * 商品标题
     */
    private String itemTitle;
    /**
     * 现价
     */
    private String itemCurPrice;
    /**
     * 原价
     */
    private String itemOriPrice;
    /**
     * 商品主图url
     */
    private String itemImgUrl;
    /**
     * 折扣信息
     */
    private String discount;
    /**
     * 销量信息
     */
    private long itemVolume;
    /**
     * 是否是今日最热
     */
    private boolean today;
    /**
     * 是否是官方推荐
     */
    private boolean officialRecommend;
    /**
     * 商铺名字
     */
    private String shopName;
    /**
     * 是否支持包邮
     */
    private boolean freeDelivery;
    /**
     * 是否支持免税
     */
    private boolean freeTax;
    /**
     * 是否库存为空
     */
    private boolean soldOut;
    /**
     * Image width and height are ints that default to 0, so a ratio taken from them needs a check
     * for 0 when either is unset.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * The setter stores the caller's list itself, so later edits to that list show through
     * getLabelList. Serializing a GoodsBean succeeds only if the list and its LabelPOJO entries
     * are serializable at runtime.
     */
    private List<LabelPOJO> labelList;
    private String twisterId;
    private String markTitle;
    /**
     * domesticPrice is a double, unlike itemCurPrice and itemOriPrice, which are Strings, so
     * comparing them needs the strings parsed first.
     */
    private double domesticPrice;
    private String countryImgUrl;// 国家标志图
    private String activityText;
    private String brandName;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Returns the stored String unchanged; no numeric parsing or formatting happens here.
     */
    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * itemVolume is a long count that reads 0 when it was never set.
     */
    public long getItemVolume() {
        return itemVolume;
    }

    public void setItemVolume(long itemVolume) {
        this.itemVolume = itemVolume;
    }

    /**
     * Boolean getters use the is prefix, so bean tools see properties named today,
     * officialRecommend, freeDelivery, freeTax and soldOut.
     */
    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isOfficialRecommend() {
        return officialRecommend;
    }

    public void setOfficialRecommend(boolean officialRecommend) {
        this.officialRecommend = officialRecommend;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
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

    /**
     * soldOut is independent of itemVolume; the class never derives one from the other.
     */
    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * markTitle and activityText are free text with no format checks, and both stay null until
     * set.
     */
    public String getMarkTitle() {
        return markTitle;
    }

    public void setMarkTitle(String markTitle) {
        this.markTitle = markTitle;
    }

    public String getTwisterId() {
        return twisterId;
    }

    public void setTwisterId(String twisterId) {
        this.twisterId = twisterId;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }

    public double getDomesticPrice() {
        return domesticPrice;
    }

    public void setDomesticPrice(double domesticPrice) {
        this.domesticPrice = domesticPrice;
    }

    /**
     * Returns the stored URL string without validation.
     */
    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

}
