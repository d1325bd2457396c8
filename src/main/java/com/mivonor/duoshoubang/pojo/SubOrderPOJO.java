/*
 * Carries one sub-order within a parent order: its own and parent order numbers, package number,
 * item title, image and SKU text, shop details, price and fee, quantity, status and comment codes,
 * category codes, overseas and inland shipping data, and a list of labels. It holds data only:
 * each getter returns the stored field and each setter overwrites it without checks, so a value
 * reads back exactly as last set. Object fields stay null until set. Because it is Serializable
 * with no declared serialVersionUID, its serialized form depends on the exact set of fields.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 父子订单
 */

public class SubOrderPOJO implements Serializable{
    /**
     * Overseas shipment fields: a numeric id plus name, detail and number strings. The inland
     * group starting at inlandExpressId has the same layout, and express is a separate single
     * string.
     */
    private long abroadExpressId;
    private String abroadExpress;
    private String abroadExpressDetail;
    private String abroadExpressNum;
    private String abroadOrderNum;
    private long brandId;
    private String subOrderNum;
    private String packageNo;
    private String pOrderNum;
    private String returnText;
    /**
     * A long count; nothing in this class bounds it or ties it to orderFee.
     */
    private long buyNum;
    private String abroadPwd;
    private String abroadUser;
    private long inlandExpressId;
    private String inlandExpressDetail;
    private String inlandExpress;
    private String inlandExpressNum;
    private String shopUrl;
    /**
     * An integer code that this class gives no meaning to. Like subOrderStatus, it reads 0 when
     * unset, the same as a stored code 0.
     */
    private int commentStatus;
    private String express;
    /**
     * This primitive id and the others (userId, shopId, skuId, shareId, brandId, shoppingCartId)
     * default to 0, so an id that was never set reads 0.
     */
    private long id;
    private String itemTitle;
    /**
     * A plain String; any structure inside it is left for its readers to parse.
     */
    private String skuMap;
    private long shoppingCartId;
    private String mainImage;
    private String shopTitle;
    /**
     * A double, so arithmetic is binary floating point: 0.1 + 0.2 gives 0.30000000000000004. Round
     * before display or equality checks.
     */
    private double currentPrice;
    private long shareId;
    private long shopId;
    private int subOrderStatus;
    /**
     * Both category codes are ints, while the ids in this class are longs.
     */
    private int firstCategory;
    private int secondCategory;
    private long skuId;
    /**
     * Stored independently of currentPrice and buyNum. No method here computes it, so a price of
     * 9.9 with buyNum 2 does not have to show 19.8 here.
     */
    private double orderFee;
    private long userId;

    /**
     * Labels in list order, null until set. The getter returns this same list, so adding to it
     * through getLabelPOJOList changes this sub-order.
     */
    private List<LabelPOJO> labelPOJOList;

    public long getAbroadExpressId() {
        return abroadExpressId;
    }

    public void setAbroadExpressId(long abroadExpressId) {
        this.abroadExpressId = abroadExpressId;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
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

    public String getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(String skuMap) {
        this.skuMap = skuMap;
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

    public String getAbroadExpress() {
        return abroadExpress;
    }

    public void setAbroadExpress(String abroadExpress) {
        this.abroadExpress = abroadExpress;
    }

    public String getAbroadExpressDetail() {
        return abroadExpressDetail;
    }

    public void setAbroadExpressDetail(String abroadExpressDetail) {
        this.abroadExpressDetail = abroadExpressDetail;
    }

    public String getAbroadExpressNum() {
        return abroadExpressNum;
    }

    public void setAbroadExpressNum(String abroadExpressNum) {
        this.abroadExpressNum = abroadExpressNum;
    }

    public String getAbroadOrderNum() {
        return abroadOrderNum;
    }

    public void setAbroadOrderNum(String abroadOrderNum) {
        this.abroadOrderNum = abroadOrderNum;
    }

    public String getAbroadPwd() {
        return abroadPwd;
    }

    public void setAbroadPwd(String abroadPwd) {
        this.abroadPwd = abroadPwd;
    }

    public String getAbroadUser() {
        return abroadUser;
    }

    public void setAbroadUser(String abroadUser) {
        this.abroadUser = abroadUser;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getInlandExpress() {
        return inlandExpress;
    }

    public void setInlandExpress(String inlandExpress) {
        this.inlandExpress = inlandExpress;
    }

    public String getInlandExpressDetail() {
        return inlandExpressDetail;
    }

    public void setInlandExpressDetail(String inlandExpressDetail) {
        this.inlandExpressDetail = inlandExpressDetail;
    }

    public String getInlandExpressNum() {
        return inlandExpressNum;
    }

    public void setInlandExpressNum(String inlandExpressNum) {
        this.inlandExpressNum = inlandExpressNum;
    }

    /**
     * The accessors keep the lowercase p, so the JavaBeans property name stays pOrderNum, matching
     * the field.
     */
    public String getpOrderNum() {
        return pOrderNum;
    }

    public void setpOrderNum(String pOrderNum) {
        this.pOrderNum = pOrderNum;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getReturnText() {
        return returnText;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public String getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }
}
