/*
 * Carries one order's figures as plain fields: buy count, creation time, tax and fee totals,
 * weights, status code and text, ticket, user, and a list of ItemOrderPOJO entries. It has no
 * logic of its own, and each field is read and written only through its matching getter and
 * setter. It is Serializable, so a whole instance, including its item order list, can be passed as
 * one object. Nothing here derives totalPrice or any other total from the other amounts, so each
 * figure is whatever was last set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 *@Description: 我卖的商品的成员变量
 */
public class SellDetailPOJO implements Serializable {
    /**
     * Counts and status codes are ints, ids are longs, and money amounts and weights are doubles
     * rather than a decimal type.
     */
    private int buyNum;
    /**
     * createTime stays a raw String; this class never parses it into a date.
     */
    private String createTime;
    /**
     * The separate tax totals are independent fields, and no method here adds them together or
     * checks them against totalPrice.
     */
    private double customerTaxTotal;
    private double deliverTaxTotal;
    private double itemPriceTotal;
    private double itemWeight;
    private double lostTaxTotal;
    private int orderCommentStatus;
    private double orderFee;
    private String orderNum;
    /**
     * orderStatus holds a numeric code and orderStatusDesc its text, set separately. Nothing here
     * keeps the two in agreement.
     */
    private int orderStatus;
    private String orderStatusDesc;
    private int orderType;
    /**
     * Boolean fields that are never set default to false.
     */
    private boolean outerLinkShow;
    private boolean payDuty;
    private String returnPriceText;
    private double seaTaxTotal;
    private double shipWeight;
    /**
     * ticketId and ticketMoney are stored side by side, and nothing links one to the other.
     */
    private long ticketId;
    private double ticketMoney;
    private double totalPrice;
    private double usaDeliverFee;
    /**
     * userId is a long, so ids above the int range are kept without truncation.
     */
    private long userId;
    //商品订单列表
    private List<ItemOrderPOJO> itemOrders;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getCustomerTaxTotal() {
        return customerTaxTotal;
    }

    public void setCustomerTaxTotal(double customerTaxTotal) {
        this.customerTaxTotal = customerTaxTotal;
    }

    public double getDeliverTaxTotal() {
        return deliverTaxTotal;
    }

    public void setDeliverTaxTotal(double deliverTaxTotal) {
        this.deliverTaxTotal = deliverTaxTotal;
    }

    public double getItemPriceTotal() {
        return itemPriceTotal;
    }

    public void setItemPriceTotal(double itemPriceTotal) {
        this.itemPriceTotal = itemPriceTotal;
    }

    public double getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(double itemWeight) {
        this.itemWeight = itemWeight;
    }

    public double getLostTaxTotal() {
        return lostTaxTotal;
    }

    public void setLostTaxTotal(double lostTaxTotal) {
        this.lostTaxTotal = lostTaxTotal;
    }

    public int getOrderCommentStatus() {
        return orderCommentStatus;
    }

    public void setOrderCommentStatus(int orderCommentStatus) {
        this.orderCommentStatus = orderCommentStatus;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public boolean isOuterLinkShow() {
        return outerLinkShow;
    }

    public void setOuterLinkShow(boolean outerLinkShow) {
        this.outerLinkShow = outerLinkShow;
    }

    public boolean isPayDuty() {
        return payDuty;
    }

    public void setPayDuty(boolean payDuty) {
        this.payDuty = payDuty;
    }

    public String getReturnPriceText() {
        return returnPriceText;
    }

    public void setReturnPriceText(String returnPriceText) {
        this.returnPriceText = returnPriceText;
    }

    public double getSeaTaxTotal() {
        return seaTaxTotal;
    }

    public void setSeaTaxTotal(double seaTaxTotal) {
        this.seaTaxTotal = seaTaxTotal;
    }

    public double getShipWeight() {
        return shipWeight;
    }

    public void setShipWeight(double shipWeight) {
        this.shipWeight = shipWeight;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public double getTicketMoney() {
        return ticketMoney;
    }

    public void setTicketMoney(double ticketMoney) {
        this.ticketMoney = ticketMoney;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getUsaDeliverFee() {
        return usaDeliverFee;
    }

    public void setUsaDeliverFee(double usaDeliverFee) {
        this.usaDeliverFee = usaDeliverFee;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     * The result is null until a list is set.
     */
    public List<ItemOrderPOJO> getItemOrders() {
        return itemOrders;
    }

    /**
     * Stores the given list by reference; later changes by the caller are seen here.
     */
    public void setItemOrders(List<ItemOrderPOJO> itemOrders) {
        this.itemOrders = itemOrders;
    }
}
