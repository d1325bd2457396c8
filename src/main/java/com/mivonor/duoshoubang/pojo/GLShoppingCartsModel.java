/*
 * Holds a cart id, a buy count and a group-buy id as boxed Long values, each set through a plain
 * setter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class GLShoppingCartsModel implements Serializable {

    /**
     * Boxed fields start as null, so unboxing an unset getter result into a long throws
     * NullPointerException.
     */
    private Long shoppingCartId;
    private Long buyNum;
    private Long groupBuyId;

    public Long getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(Long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public Long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Long buyNum) {
        this.buyNum = buyNum;
    }

    public Long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(Long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

}
