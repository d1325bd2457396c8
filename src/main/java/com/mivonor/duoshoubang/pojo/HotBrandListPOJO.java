/*
 * Holds a popular brand's long id and its name, both read-only through getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 热门品牌
 */
public class HotBrandListPOJO implements Serializable {

    private long brandId;
    private String brandName;

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
