/*
 * Serializable record of one order's shipping detail. It holds item data (title, link, quantity,
 * price, two option pairs and images), order and package identifiers, a single ExpressPOJO plus a
 * list of further ExpressPOJO entries, and a list of DeliverNodesPOJO nodes. Nothing is computed:
 * each accessor reads or replaces one field, and lists come back as the stored references, or null
 * when unset.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderExpressDetaiPOJO implements Serializable {

    private String officialOrderTitle;
    private String itemTitle;
    private String itemUrl;
    /**
     * Primitive, so an unset quantity reads as 0, and nothing rejects zero or negative values.
     */
    private int buyNum;
    /**
     * A long, so an identifier beyond the int range, such as 3000000000, fits without overflow.
     */
    private long shareId;
    /**
     * The SKU fields come in key/value pairs, sku1Key with sku1Value and sku2Key with sku2Value,
     * and setting one half neither sets nor clears the other.
     */
    private String sku1Key;
    private String sku1Value;
    private String sku2Key;
    private String sku2Value;
    /**
     * Kept as a String, so an order number with leading zeros, such as 00123, keeps them.
     */
    private String orderNum;
    /**
     * A binary double, so amounts like 0.1 are not stored exactly, and a sum of several prices can
     * show small rounding differences.
     */
    private double itemPrice;
    private String packageNo;
    /**
     * A single ExpressPOJO held apart from the transportExpress list; nothing here ties the two
     * together or keeps one out of the other.
     */
    private ExpressPOJO officialExpress;
    private String officialOrderInfo;
    /**
     * Kept as text and never parsed, so its format is whatever the setter was given.
     */
    private String officialOrderTime;
    private String orderItemInfo;
    private String brieflyItemInfo;
    private String packageDesc;
    /**
     * Stored in the order it was given, since nothing here sorts the nodes.
     */
    private List<DeliverNodesPOJO> deliverNodes;
    private List<ExpressPOJO> transportExpress;
    private List<String> itemImageList;

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getSku1Key() {
        return sku1Key;
    }

    public void setSku1Key(String sku1Key) {
        this.sku1Key = sku1Key;
    }

    public String getSku1Value() {
        return sku1Value;
    }

    public void setSku1Value(String sku1Value) {
        this.sku1Value = sku1Value;
    }

    public String getSku2Key() {
        return sku2Key;
    }

    public void setSku2Key(String sku2Key) {
        this.sku2Key = sku2Key;
    }

    public String getSku2Value() {
        return sku2Value;
    }

    public void setSku2Value(String sku2Value) {
        this.sku2Value = sku2Value;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public List<DeliverNodesPOJO> getDeliverNodes() {
        return deliverNodes;
    }

    public void setDeliverNodes(List<DeliverNodesPOJO> deliverNodes) {
        this.deliverNodes = deliverNodes;
    }

    public ExpressPOJO getOfficialExpress() {
        return officialExpress;
    }

    public void setOfficialExpress(ExpressPOJO officialExpress) {
        this.officialExpress = officialExpress;
    }

    public List<ExpressPOJO> getTransportExpress() {
        return transportExpress;
    }

    public void setTransportExpress(List<ExpressPOJO> transportExpress) {
        this.transportExpress = transportExpress;
    }

    public String getOfficialOrderInfo() {
        return officialOrderInfo;
    }

    public void setOfficialOrderInfo(String officialOrderInfo) {
        this.officialOrderInfo = officialOrderInfo;
    }

    public String getOfficialOrderTime() {
        return officialOrderTime;
    }

    public void setOfficialOrderTime(String officialOrderTime) {
        this.officialOrderTime = officialOrderTime;
    }

    public String getOrderItemInfo() {
        return orderItemInfo;
    }

    public void setOrderItemInfo(String orderItemInfo) {
        this.orderItemInfo = orderItemInfo;
    }

    public String getBrieflyItemInfo() {
        return brieflyItemInfo;
    }

    public void setBrieflyItemInfo(String brieflyItemInfo) {
        this.brieflyItemInfo = brieflyItemInfo;
    }

    public String getOfficialOrderTitle() {
        return officialOrderTitle;
    }

    public void setOfficialOrderTitle(String officialOrderTitle) {
        this.officialOrderTitle = officialOrderTitle;
    }

    /**
     * Returns the live list, so a caller that adds images changes this object's state.
     */
    public List<String> getItemImageList() {
        return itemImageList;
    }

    public void setItemImageList(List<String> itemImageList) {
        this.itemImageList = itemImageList;
    }

}
