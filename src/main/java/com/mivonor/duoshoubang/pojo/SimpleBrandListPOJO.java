/*
 * Holds a brand image string and a mask key string, both read-only with no setters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 品牌
 */
public class SimpleBrandListPOJO implements Serializable {

    private String brandImg;
    private String maskKey;

    public String getBrandImg() {
        return brandImg;
    }

    public String getMaskKey() {
        return maskKey;
    }
}
