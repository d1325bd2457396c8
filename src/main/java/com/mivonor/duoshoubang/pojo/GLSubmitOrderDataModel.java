/*
 * Bundles a shop id with two lists of Long ids, one for shopping carts and one named actIds, each
 * read and written through plain accessors.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class GLSubmitOrderDataModel implements Serializable {

    private Long shopId;

    private List<Long> shoppingCarts;
    private List<Long> actIds;

    public List<Long> getShoppingCarts() {
        return shoppingCarts;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getShoppingCarts.
     */
    public void setShoppingCarts(List<Long> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }

    public List<Long> getActIds() {
        return actIds;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

}
