/*
 * Returns an order number and fee together with a payment result, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 快捷支付结果
 */
public class QuickPayPOJO implements Serializable {

    private String orderNum;
    private double orderFee;
    /**
     * Typed as Object, so its runtime type must be checked before casting.
     */
    private Object payResult;

    public String getOrderNum() {
        return orderNum;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public Object getPayResult() {
        return payResult;
    }
}
