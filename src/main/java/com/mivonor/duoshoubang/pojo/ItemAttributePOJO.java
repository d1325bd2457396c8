/*
 * Describes one attribute as a title, an int type and a values field, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 商品属性
 */
public class ItemAttributePOJO implements Serializable {

    private String title;
    private int type;
    /**
     * Typed as Object, so readers must check its runtime type before casting.
     */
    private Object values;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Object getValues() {
        return values;
    }
}
