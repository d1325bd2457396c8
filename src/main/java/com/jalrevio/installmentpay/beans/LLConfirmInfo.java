/*
 * Read-only reply object: with no setters, its fields are filled only when a reply is parsed into
 * it.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Reply of pay and result_query, shown on the success screen.
 */
public class LLConfirmInfo implements Serializable {
    private String orderNo;
    /**
     * Amounts are kept as strings, so no rounding or number formatting happens in this class.
     */
    private String orderAmt;
    private String periods;
    private String installmentPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getPeriods() {
        return periods;
    }

    public String getInstallmentPrice() {
        return installmentPrice;
    }
}
