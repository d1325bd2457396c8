/*
 * Carries a pending order between steps: number, fee, user id, a type code and a request code,
 * mostly filled through setters. The user id and entry request code have setters but no getters in
 * this class, while number, fee and type have both.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 待支付订单
 */
public class OrderTagPOJO implements Serializable {

    private String orderNum;
    private double orderFee;
    private long userId;
    private int type;
    private int entryRequestCode;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEntryRequestCode(int entryRequestCode) {
        this.entryRequestCode = entryRequestCode;
    }
}
