/*
 * Holds totals for the checked cart items: a count plus supply, original and group-buy prices.
 * Each value is clamped at both ends. Setters turn zero, negative or null input into 0, and
 * getters repeat the check, so a field that was never set reads as 0 rather than null. A getter
 * may therefore write its field, replacing it with a new BigDecimal.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Description : 购物车，勾选商品信息
 */
public class GLShopCartCheckedModel implements Serializable {
    // 当前可用商品的总数量
    private long totalCount;
    // 当前可用商品的总价 供货价
    private BigDecimal totalPrice;
    // 当前可用商品的总价 原价
    private BigDecimal totalOrgPrice;
    // 当前可用商品的总价 团购价
    private BigDecimal totalGroupBuyPrice;

    /**
     * For the long count the read-time check only matters on the default path. After
     * setTotalCount(-3) the stored value is already 0, and a fresh object also reads 0.
     */
    public long getTotalCount() {
        if (this.totalCount <= 0) {
            this.totalCount = 0;
        }
        return this.totalCount;
    }

    public void setTotalCount(long totalCount) {
        if (totalCount <= 0) {
            totalCount = 0;
        }
        this.totalCount = totalCount;
    }

    /**
     * Explain：当前可用商品的总价 供货价
     */
    public BigDecimal getTotalPrice() {
        // The test goes through doubleValue, so a positive amount too small to stay above zero as
        // a double is reset as well. For example, null or -5.00 becomes 0, while 12.50 is returned
        // as the same object.
        if (null == this.totalPrice || this.totalPrice.doubleValue() <= 0) {
            this.totalPrice = new BigDecimal(0);
        }
        return this.totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        // Zero is replaced too: passing 0.00 stores new BigDecimal(0), so the stored scale becomes
        // 0 and the value prints as 0 rather than 0.00.
        if (null == totalPrice || totalPrice.doubleValue() <= 0) {
            totalPrice = new BigDecimal(0);
        }
        this.totalPrice = totalPrice;
    }

    /**
     * Explain：当前可用商品的总价 原价
     */
    public BigDecimal getTotalOrgPrice() {
        if (null == this.totalOrgPrice || this.totalOrgPrice.doubleValue() <= 0) {
            this.totalOrgPrice = new BigDecimal(0);
        }
        return this.totalOrgPrice;
    }

    public void setTotalOrgPrice(BigDecimal totalOrgPrice) {
        if (null == totalOrgPrice || totalOrgPrice.doubleValue() <= 0) {
            totalOrgPrice = new BigDecimal(0);
        }
        this.totalOrgPrice = totalOrgPrice;
    }

    /**
     * Explain：当前可用商品的总价 团购价
     */
    public BigDecimal getTotalGroupBuyPrice() {
        if (null == this.totalGroupBuyPrice || this.totalGroupBuyPrice.doubleValue() <= 0) {
            this.totalGroupBuyPrice = new BigDecimal(0);
        }
        return this.totalGroupBuyPrice;
    }

    public void setTotalGroupBuyPrice(BigDecimal totalGroupBuyPrice) {
        if (null == totalGroupBuyPrice || totalGroupBuyPrice.doubleValue() <= 0) {
            totalGroupBuyPrice = new BigDecimal(0);
        }
        this.totalGroupBuyPrice = totalGroupBuyPrice;
    }
}
