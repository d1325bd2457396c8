/*
 * Pairs promotion content text with a boolean transition flag; neither has a setter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 店铺促销
 */
public class ShopSalesPromotionPOJO implements Serializable {

    private String content;
    private boolean transition;

    public String getContent() {
        return content;
    }

    public boolean isTransition() {
        return transition;
    }
}
