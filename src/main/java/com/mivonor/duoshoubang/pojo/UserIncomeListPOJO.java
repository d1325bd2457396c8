/*
 * One income row: a user name, an order fee and an amount, with both amounts as read-only doubles.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 收入明细
 */
public class UserIncomeListPOJO implements Serializable {

    private String userName;
    private double orderFee;
    private double amount;

    public String getUserName() {
        return userName;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public double getAmount() {
        return amount;
    }
}
