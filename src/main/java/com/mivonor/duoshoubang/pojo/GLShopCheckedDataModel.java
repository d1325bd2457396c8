/*
 * Holds a shop's checked cart state: a shop id and two lists, one of activity ids and one of
 * shopping cart ids. Both lists have getters and setters, while shopId has only a setter. The
 * setters store the lists they are given rather than copies.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车店铺选中数据
 */
public class GLShopCheckedDataModel implements Serializable {

    private long shopId;
    private List<Long> actIds;
    private List<Long> shoppingCartIds;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public List<Long> getActIds() {
        return actIds;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public List<Long> getShoppingCartIds() {
        return shoppingCartIds;
    }

    public void setShoppingCartIds(List<Long> shoppingCartIds) {
        this.shoppingCartIds = shoppingCartIds;
    }
}
