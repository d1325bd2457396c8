/*
 * Holds the settlement (checkout) data for an order as a plain Serializable bean: activity price,
 * tax and fee totals, coupon choice, address and address warning, express selector groups, item
 * and shop lists, pay type lists and display texts. Every getter returns its field and every
 * setter overwrites it with no checks or derivation. Totals such as totalPrice and
 * customerTaxTotal are therefore only as consistent as the code that fills them. No
 * serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing a field changes it.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 结算订单数据
 */
public class OrderSettlementPOJO implements Serializable {

    // 活动价格
    private double activityPrice;
    // 收货地址
    private AddressListPOJO address;
    // 用户常用的快件公司列表(筛选条件（保价））
    private List<ExpressSelectorGroupPOJO> expressSelectorGroup;
    // 购买数量
    private long buyNum;
    // 优惠券列表
    private List<CouponListPOJO> couponListPOJOList;
    //海关税说明
    private String seaTaxContent;
    //关税
    private double seaTaxTotal;
    //国内运费
    private double deliverTaxTotal;
    //丢失赔偿
    private double lostTaxTotal;
    //客户实际付税
    private double customerTaxTotal;
    //商品总价
    private double itemPriceTotal;
    //商品返点(货币)
    private double reimburseTaxTotal;
    //优惠券优惠（货币）
    private double preferentialTaxTotal;
    //美国运费
    private double usaDeliverFee;

    /**
     * 客户实际付税
     */
    public double getCustomerTaxTotal() {
        // Returned as stored: the class never adds seaTaxTotal, deliverTaxTotal, lostTaxTotal or
        // any other field into customerTaxTotal, so a fresh instance reads 0.0 until the setter or
        // deserialization fills it.
        return customerTaxTotal;
    }

    /**
     * Accepts any double, including negative values or NaN; none of the money setters checks a
     * range.
     */
    public void setCustomerTaxTotal(double customerTaxTotal) {
        this.customerTaxTotal = customerTaxTotal;
    }

    /**
     * 国内运费
     */
    public double getDeliverTaxTotal() {
        return deliverTaxTotal;
    }

    public void setDeliverTaxTotal(double deliverTaxTotal) {
        this.deliverTaxTotal = deliverTaxTotal;
    }

    /**
     * 丢失赔偿
     */
    public double getLostTaxTotal() {
        return lostTaxTotal;
    }

    public void setLostTaxTotal(double lostTaxTotal) {
        this.lostTaxTotal = lostTaxTotal;
    }

    /**
     * 商品总价
     */
    public double getItemPriceTotal() {
        // itemPriceTotal is independent of buyNum and the item list; for example buyNum 3 with
        // items at 10.0 does not make this 30.0 unless the caller sets 30.0.
        return itemPriceTotal;
    }

    public void setItemPriceTotal(double itemPriceTotal) {
        this.itemPriceTotal = itemPriceTotal;
    }

    /**
     * 商品返点(货币)
     */
    public double getReimburseTaxTotal() {
        return reimburseTaxTotal;
    }

    public void setReimburseTaxTotal(double reimburseTaxTotal) {
        this.reimburseTaxTotal = reimburseTaxTotal;
    }

    /**
     * 优惠券优惠（货币）
     */
    public double getPreferentialTaxTotal() {
        // Coupon saving as money, kept apart from ticketMoney; setting one leaves the other
        // unchanged.
        return preferentialTaxTotal;
    }

    public void setPreferentialTaxTotal(double preferentialTaxTotal) {
        this.preferentialTaxTotal = preferentialTaxTotal;
    }

    /**
     *美国运费
     */
    public double getUsaDeliverFee() {
        return usaDeliverFee;
    }

    public void setUsaDeliverFee(double usaDeliverFee) {
        this.usaDeliverFee = usaDeliverFee;
    }
    // 海淘页面还是优优跳转页面，
    private int orderStatus;
    // 免责大字段
    private List<String> tips;
    // 商品清单
    private List<OrderSettlementInfoListPOJO> orderSettlementInfoList;
    // 是否为海淘商品
    private boolean outerLinkShow;
    // 实付
    private double totalPrice;
    // 是否可以免关税
    private boolean tariffSubsidy;
    // 商品总重量
    private double totalWeight;
    // 是否有责任保险
    private boolean payDuty;
    // 顾客优惠券ID
    private long ticketId;
    // 客服电话等信息
    private List<String> protocolList;
    // 优惠券金额
    private double ticketMoney;
    // 优惠券标题
    private String ticketTitle;
    //是否默认走活动价
    private boolean useActivityPrice;
    //是否强制损坏赔偿
    private boolean forceLostFee;
    //产品赔付信息（备注，国内关税，退货条款小文本）
    private String extraOrderDesc;

    /**
     * Returns the stored list reference itself, not a copy, so changes made through it show up in
     * this object; null until set.
     */
    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public void setSupportPayTypeList(List<Integer> supportPayTypeList) {
        this.supportPayTypeList = supportPayTypeList;
    }

    /**
     * An ordinary field even though it is declared between methods; its Integer codes are given no
     * meaning in this class, and it is unrelated to payTypeList.
     */
    private List<Integer> supportPayTypeList;
    //用户id
    private long userId;
    //用户收益
    private double income;
    // 1:普通订单  2：正常操作的海淘订单  3：直邮订单
    private int orderType ;
    // 安心无忧服务产品信息
    private SafeProductInsurancePOJO safeProductInsurance;
    // 按钮名称
    private String buttonTitle;
    //支付列表
    private List<Integer> payTypeList;
    // 收货地址警告
    private AddressWarningPOJO addressWarning;
    //订单费
    private double orderFee;
    //店铺列表
    private List<ShopOfOrderPOJO> shopOfOrderPOJOs;

    /**
     * payTypeList and supportPayTypeList are two separate lists; setting one never updates the
     * other.
     */
    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public List<ExpressSelectorGroupPOJO> getExpressSelectorGroup() {
        return expressSelectorGroup;
    }

    public void setExpressSelectorGroup(List<ExpressSelectorGroupPOJO> expressSelectorGroup) {
        this.expressSelectorGroup = expressSelectorGroup;
    }

    /**
     * Only stores the activity price; whether it applies is carried by useActivityPrice, and this
     * class does not choose between prices.
     */
    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public AddressListPOJO getAddress() {
        return address;
    }

    public void setAddress(AddressListPOJO address) {
        this.address = address;
    }

    /**
     * Quantity is a long and defaults to 0; nothing here multiplies it into any total.
     */
    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public List<CouponListPOJO> getCouponListPOJOList() {
        return couponListPOJOList;
    }

    public void setCouponListPOJOList(List<CouponListPOJO> couponListPOJOList) {
        this.couponListPOJOList = couponListPOJOList;
    }

    public boolean isOuterLinkShow() {
        return outerLinkShow;
    }

    public void setOuterLinkShow(boolean outerLinkShow) {
        this.outerLinkShow = outerLinkShow;
    }

    public List<OrderSettlementInfoListPOJO> getOrderSettlementInfoList() {
        return orderSettlementInfoList;
    }

    public void setOrderSettlementInfoList(List<OrderSettlementInfoListPOJO> orderSettlementInfoList) {
        this.orderSettlementInfoList = orderSettlementInfoList;
    }

    /**
     * Set on its own: itemPriceTotal 100.0 with preferentialTaxTotal 10.0 does not give 90.0 here
     * unless the caller stores 90.0.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isTariffSubsidy() {
        return tariffSubsidy;
    }

    public void setTariffSubsidy(boolean tariffSubsidy) {
        this.tariffSubsidy = tariffSubsidy;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public boolean isPayDuty() {
        return payDuty;
    }

    public void setPayDuty(boolean payDuty) {
        this.payDuty = payDuty;
    }

    /**
     * ticketId, ticketMoney and ticketTitle describe the chosen coupon but hold no link to
     * couponListPOJOList; a ticketId of 0 is just the field's default.
     */
    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public List<String> getProtocolList() {
        return protocolList;
    }

    public void setProtocolList(List<String> protocolList) {
        this.protocolList = protocolList;
    }

    public double getTicketMoney() {
        return ticketMoney;
    }

    public void setTicketMoney(double ticketMoney) {
        this.ticketMoney = ticketMoney;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public boolean isUseActivityPrice() {
        return useActivityPrice;
    }

    public void setUseActivityPrice(boolean useActivityPrice) {
        this.useActivityPrice = useActivityPrice;
    }

    /**
     * forceLostFee is a stored flag only; lostTaxTotal is not forced or recomputed when it is set.
     */
    public boolean isForceLostFee() {
        return forceLostFee;
    }

    public void setForceLostFee(boolean forceLostFee) {
        this.forceLostFee = forceLostFee;
    }

    public String getExtraOrderDesc() {
        return extraOrderDesc;
    }

    public void setExtraOrderDesc(String extraOrderDesc) {
        this.extraOrderDesc = extraOrderDesc;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * orderStatus is a raw int with no constants defined here; any value is accepted, and 0 is the
     * default.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getSeaTaxContent() {
        return seaTaxContent;
    }

    public void setSeaTaxContent(String seaTaxContent) {
        this.seaTaxContent = seaTaxContent;
    }

    public double getSeaTaxTotal() {
        return seaTaxTotal;
    }

    public void setSeaTaxTotal(double seaTaxTotal) {
        this.seaTaxTotal = seaTaxTotal;
    }

    /**
     * The field comment names codes 1, 2 and 3, but the setter accepts any int, and the default 0
     * is none of them.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Null until set; callers reading nested fields must check for that, as must readers of
     * addressWarning and of the list getters.
     */
    public SafeProductInsurancePOJO getSafeProductInsurance() {
        return safeProductInsurance;
    }

    public void setSafeProductInsurance(SafeProductInsurancePOJO safeProductInsurance) {
        this.safeProductInsurance = safeProductInsurance;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public AddressWarningPOJO getAddressWarning() {
        return addressWarning;
    }

    public void setAddressWarning(AddressWarningPOJO addressWarning) {
        this.addressWarning = addressWarning;
    }

    public double getOrderFee() {
        return orderFee;
    }

    /**
     * orderFee is another standalone amount; this class does not add it into totalPrice.
     */
    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public List<ShopOfOrderPOJO> getShopOfOrderPOJOs() {
        return shopOfOrderPOJOs;
    }

    /**
     * Stores the caller's list itself, so the caller and this object share one list afterwards.
     */
    public void setShopOfOrderPOJOs(List<ShopOfOrderPOJO> shopOfOrderPOJOs) {
        this.shopOfOrderPOJOs = shopOfOrderPOJOs;
    }
}
