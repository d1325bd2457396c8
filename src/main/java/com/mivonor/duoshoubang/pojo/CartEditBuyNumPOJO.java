/*
 * Carries the result of changing a cart item's buy count: a price, a reduction amount and a list
 * of CartMacthActivityPOJO activities, all read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 修改购买数量结果
 */
public class CartEditBuyNumPOJO implements Serializable {

    private double price;
    private double reduce;
    private List<CartMacthActivityPOJO> macthActivity;

    public double getPrice() {
        return price;
    }

    public double getReduce() {
        return reduce;
    }

    public List<CartMacthActivityPOJO> getMacthActivity() {
        return macthActivity;
    }
}
