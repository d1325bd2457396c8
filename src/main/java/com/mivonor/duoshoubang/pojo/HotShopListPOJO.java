/*
 * Holds a popular shop's long id and its name, both read-only through getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 热门店铺
 */
public class HotShopListPOJO implements Serializable {

    private long shopId;
    private String shopName;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
