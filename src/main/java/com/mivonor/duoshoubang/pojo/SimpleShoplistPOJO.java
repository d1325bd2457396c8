/*
 * Holds a shop image string and a mask key string, both read-only with no setters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 店铺
 */
public class SimpleShoplistPOJO implements Serializable {

    private String shopImg;
    private String maskKey;

    public String getShopImg() {
        return shopImg;
    }

    public String getMaskKey() {
        return maskKey;
    }
}
