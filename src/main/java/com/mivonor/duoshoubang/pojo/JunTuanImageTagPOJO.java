/*
 * Holds a single long share id with a getter and no setter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 图片上的商品标签
 */
public class JunTuanImageTagPOJO implements Serializable {

    private long shareId;

    public long getShareId() {
        return shareId;
    }
}
