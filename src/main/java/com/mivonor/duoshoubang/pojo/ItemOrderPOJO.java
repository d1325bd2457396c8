/*
 * Serializable record of one sub-order line. It holds ids for the user, shop, SKU, share, brand,
 * cart and two express entries, along with the item's title, image and prices, the order numbers,
 * a package number, category codes and status codes. Every member is a plain getter and setter
 * pair with no validation, so zeros and nulls pass through unchanged. The field pOrderNum is
 * reached through getPOrderNum and setPOrderNum, with the p written as a capital in those names.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 订单子项pojo
 *
 */
public class ItemOrderPOJO implements Serializable {
    /**
     * Declared int, while inlandExpressId is long, so a value above Integer.MAX_VALUE fits only in
     * the inland field.
     */
    private int abroadExpressId;
    private long brandId;
    /**
     * No range check is made; zero and negative counts are stored as given.
     */
    private int buyNum;
    /**
     * Raw int code; its values are not defined in this class.
     */
    private int commentStatus;
    private double currentPrice;//当前价格
    /**
     * First-level category as an int code only; unlike HotCategoryPOJO, no name is carried
     * alongside it.
     */
    private int firstCategory;
    private long id;
    private long inlandExpressId;
    private String itemTitle;
    private String mainImage;
    /**
     * Stored separately from currentPrice and buyNum and not computed from them here, so it can
     * differ from currentPrice times buyNum.
     */
    private double orderFee;
    private String pOrderNum;//父订单号
    private String packageNo;
    /**
     * Second-level category as an int code, paired with firstCategory.
     */
    private int secondCategory;
    private long shareId;
    private long shopId;
    private String shopTitle;
    private String shopUrl;
    /**
     * Primitive long, so it is 0 when never set.
     */
    private long shoppingCartId;
    private long skuId;
    /**
     * Held as one String; this class does not parse it into a map.
     */
    private String skuMap;
    /**
     * Sub-order number as a String, kept alongside the parent number in pOrderNum.
     */
    private String subOrderNum;
    /**
     * Raw int status code; no constants or state transitions are defined here.
     */
    private int subOrderStatus;
    private long userId;

    public int getAbroadExpressId() {
        return abroadExpressId;
    }

    public void setAbroadExpressId(int abroadExpressId) {
        this.abroadExpressId = abroadExpressId;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInlandExpressId() {
        return inlandExpressId;
    }

    public void setInlandExpressId(long inlandExpressId) {
        this.inlandExpressId = inlandExpressId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * Under JavaBeans naming rules, a getter named getPOrderNum maps to the property POrderNum,
     * because its first two letters are capitals. It does not map to the field name pOrderNum.
     */
    public String getPOrderNum() {
        return pOrderNum;
    }

    public void setPOrderNum(String pOrderNum) {
        this.pOrderNum = pOrderNum;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public long getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(String skuMap) {
        this.skuMap = skuMap;
    }

    public String getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    public int getSubOrderStatus() {
        return subOrderStatus;
    }

    public void setSubOrderStatus(int subOrderStatus) {
        this.subOrderStatus = subOrderStatus;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
