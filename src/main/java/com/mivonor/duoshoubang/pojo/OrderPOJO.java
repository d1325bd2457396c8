/*
 * Summarises one order for a list: owner id, number, status, fee, end time, remaining
 * milliseconds, return-price text, button title, payment codes and item orders. Status and the
 * remaining milliseconds have setters, so they can be updated in place, while every other field
 * has only a getter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class OrderPOJO implements Serializable {

    private long userId;
    private String orderNum;
    private int orderStatus;
    private double orderFee;
    private String endTime;
    /**
     * Remaining time in milliseconds, writable so the current remainder can be stored back on the
     * same object.
     */
    private long millisUntilFinished;
    private String returnPriceText;
    private String buttonTitle;
    private List<Integer> payTypeList;
    private List<Integer> supportPayTypeList;
    private List<SubOrderPOJO> itemOrders;

    public long getUserId() {
        return userId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public String getReturnPriceText() {
        return returnPriceText;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public List<SubOrderPOJO> getItemOrders() {
        return itemOrders;
    }
}
