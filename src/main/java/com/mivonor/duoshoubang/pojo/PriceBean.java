/*
 * Pairs a price value with a color, both strings and read-only here.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 会员价
 */
public class PriceBean implements Serializable {

    private String value;
    private String color;

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }
}
