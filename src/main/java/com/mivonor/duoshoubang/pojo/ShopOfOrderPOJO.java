/*
 * Groups one shop's part of an order: shop id, name, description, its item orders, its sales
 * activities and a map of selected activities, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 订单中的店铺
 */
public class ShopOfOrderPOJO implements Serializable {

    private long shopId;
    private String shopName;
    private String shopDesc;
    private List<SubOrderPOJO> itemOrders;
    private List<SomeShopSalesActivitysPOJO> someShopSalesActivitys;
    /**
     * String-to-string map; the getter returns this same instance, not a copy.
     */
    private Map<String, String> userSelectedActs;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public List<SubOrderPOJO> getItemOrders() {
        return itemOrders;
    }

    public List<SomeShopSalesActivitysPOJO> getSomeShopSalesActivitys() {
        return someShopSalesActivitys;
    }

    public Map<String, String> getUserSelectedActs() {
        return userSelectedActs;
    }
}
