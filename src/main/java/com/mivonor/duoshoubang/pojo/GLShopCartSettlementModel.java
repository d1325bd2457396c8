/*
 * Collects one shop's settlement data: a shop id, a list of activity ids and the
 * GLShoppingCartsModel entries. The class has setters only and no getters, so nothing here reads
 * the values back.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车按店铺结算
 */
public class GLShopCartSettlementModel implements Serializable {

    private long shopId;
    private List<Long> actIds;
    private List<GLShoppingCartsModel> shoppingCarts;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShoppingCarts(List<GLShoppingCartsModel> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }
}
