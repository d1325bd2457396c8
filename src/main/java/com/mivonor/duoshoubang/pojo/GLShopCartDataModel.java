/*
 * Holds one shopping-cart row whose kind is an int fixed at construction, plus up to three payload
 * objects attached through setters. Nothing here links the type to which payload is filled, so
 * callers read getType and pick the matching getter; any payload not set stays null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class GLShopCartDataModel implements Serializable {

    private int mType;
    private ShopCartPOJO mShopCartPOJO;
    private ShopCartListPOJO mShopCartListPOJO;
    private SomeShopSalesActivitysPOJO mSomeShopSalesActivitysPOJO;

    /**
     * No setter exists for the type, so it stays fixed while the payloads can still be swapped.
     */
    public GLShopCartDataModel(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public ShopCartPOJO getShopCartPOJO() {
        return mShopCartPOJO;
    }

    public void setShopCartPOJO(ShopCartPOJO shopCartPOJO) {
        this.mShopCartPOJO = shopCartPOJO;
    }

    public ShopCartListPOJO getShopCartListPOJO() {
        return mShopCartListPOJO;
    }

    public void setShopCartListPOJO(ShopCartListPOJO shopCartListPOJO) {
        this.mShopCartListPOJO = shopCartListPOJO;
    }

    public SomeShopSalesActivitysPOJO getSomeShopSalesActivitysPOJO() {
        return mSomeShopSalesActivitysPOJO;
    }

    public void setSomeShopSalesActivitysPOJO(SomeShopSalesActivitysPOJO someShopSalesActivitysPOJO) {
        this.mSomeShopSalesActivitysPOJO = someShopSalesActivitysPOJO;
    }

}
