/*
 * Carries the inputs for settling one SKU directly: group-buy, SKU and share ids, up to two SKU
 * key/value pairs, a purchase count, and activity ids held in one string. Everything is stored as
 * set without validation, so unset numbers stay 0 and unset strings stay null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class GLCartSettlementDirectModel implements Serializable {

    private long groupBuyId;

    private long skuId;

    private long shareId;

    /**
     * The two key/value pairs are independent fields, so a SKU with only one attribute leaves
     * skuKey2 and skuValue2 null.
     */
    private String skuKey1;

    private String skuValue1;

    private String skuKey2;

    private String skuValue2;

    private long buyNum;

    /**
     * actIds is a single String rather than a list. Any joining or splitting of several ids
     * happens outside this class.
     */
    private String actIds;

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getSkuKey1() {
        return skuKey1;
    }

    public void setSkuKey1(String skuKey1) {
        this.skuKey1 = skuKey1;
    }

    public String getSkuValue1() {
        return skuValue1;
    }

    public void setSkuValue1(String skuValue1) {
        this.skuValue1 = skuValue1;
    }

    public String getSkuKey2() {
        return skuKey2;
    }

    public void setSkuKey2(String skuKey2) {
        this.skuKey2 = skuKey2;
    }

    public String getSkuValue2() {
        return skuValue2;
    }

    public void setSkuValue2(String skuValue2) {
        this.skuValue2 = skuValue2;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public String getActIds() {
        return actIds;
    }

    public void setActIds(String actIds) {
        this.actIds = actIds;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }
}
