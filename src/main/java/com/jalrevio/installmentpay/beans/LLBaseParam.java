/*
 * Base of every request type: each subclass adds its own fields and inherits token, orderNo and
 * oidTraderNo, so one LLRequestParam can carry any request as its data.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Fields sent in every request; JsonUtil.buildEnvelope fills them from the stored order.
 */
public class LLBaseParam implements Serializable {
    /**
     * LLInitInfo returns fields with these same three names.
     */
    private String token;
    private String orderNo;
    private String oidTraderNo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOidTraderNo() {
        return oidTraderNo;
    }

    public void setOidTraderNo(String oidTraderNo) {
        this.oidTraderNo = oidTraderNo;
    }
}
