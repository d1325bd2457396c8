/*
 * Holds the full state of one order for display: number, status, totals, timestamps, delivery
 * contact, payment choices, extra-fee and tariff details, insurance, settlement rows and the
 * per-shop breakdown. Only orderStatus can be changed after creation, through its setter; every
 * other field has just a getter. The shop list nests SubOrderPOJO items and the settlement list
 * pairs key and value objects, so order, shops and items form a three-level tree.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderOfShopPOJO implements Serializable {

    private String orderNum;
    /**
     * The only field with a setter, so a status change can be applied to this object in place
     * without rebuilding it.
     */
    private int orderStatus;
    private double orderFee;
    /**
     * End and create times are plain strings; nothing here parses or compares them.
     */
    private String endTime;
    private String createTime;
    private String receiver;
    private String phone;
    private String location;
    private String payTypeName;
    private String transportInfo;
    private String returnText;
    private String buttonTitle;
    /**
     * Both payment lists hold int codes, and each getter returns the stored list itself, not a
     * copy.
     */
    private List<Integer> payTypeList;
    private List<Integer> supportPayTypeList;
    private String orderDesc;
    private String extraOrderDesc;
    /**
     * Each extra charge comes as an amount, a description and a paid-or-not flag, and the tariff
     * fields below repeat the same three-part shape.
     */
    private double extraFee;
    private String extraFeeDesc;
    private boolean extraFeePay;
    private double tariff;
    private String tariffDesc;
    private boolean tariffPay;
    private String preferentialPriceText;
    private SafeProductInsurancePOJO safeProductInsurance;
    /**
     * Each row pairs a settlement key object with a value object.
     */
    private List<OrderSettlementInfoListPOJO> orderSettlementInfoList;
    /**
     * Each element groups one shop's item orders, its sales activities and the activities selected
     * for it.
     */
    private List<ShopOfOrderPOJO> shopOfOrderPOJOs;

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

    public String getCreateTime() {
        return createTime;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getTransportInfo() {
        return transportInfo;
    }

    public String getReturnText() {
        return returnText;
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

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getExtraOrderDesc() {
        return extraOrderDesc;
    }

    public double getExtraFee() {
        return extraFee;
    }

    public String getExtraFeeDesc() {
        return extraFeeDesc;
    }

    public boolean isExtraFeePay() {
        return extraFeePay;
    }

    public double getTariff() {
        return tariff;
    }

    public String getTariffDesc() {
        return tariffDesc;
    }

    public boolean isTariffPay() {
        return tariffPay;
    }

    public String getPreferentialPriceText() {
        return preferentialPriceText;
    }

    public SafeProductInsurancePOJO getSafeProductInsurance() {
        return safeProductInsurance;
    }

    public List<OrderSettlementInfoListPOJO> getOrderSettlementInfoList() {
        return orderSettlementInfoList;
    }

    public List<ShopOfOrderPOJO> getShopOfOrderPOJOs() {
        return shopOfOrderPOJOs;
    }
}
