/*
 * Serializable holder of a single transport description String, with a plain getter and setter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 商品运输
 *
 */
public class ItemTransPOJO implements Serializable {
    private String transDesc;

    public String getTransDesc() {
        return transDesc;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }
}
