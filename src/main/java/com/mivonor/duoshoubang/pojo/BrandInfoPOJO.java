/*
 * Holds a brand's long id and its name, both read-only through getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 遮罩品牌
 */
public class BrandInfoPOJO implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
