/*
 * Holds payment display data: one ResourcePaymentInfoPOJO each for jalrevio, alipay, wxpay and
 * unionpay, plus a list of integers named order. Each entry is a separate reference that stays
 * null until set, so readers must handle any of them being absent.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResPayPOJO implements Serializable {

    private ResourcePaymentInfoPOJO jalrevio;

    /**
     * Only integers are stored; nothing in this class links them to the four payment fields.
     */
    private List<Integer> order;

    private ResourcePaymentInfoPOJO    alipay;
    private ResourcePaymentInfoPOJO    wxpay;
    private ResourcePaymentInfoPOJO    unionpay;

    public ResourcePaymentInfoPOJO getJalrevio() {
        return jalrevio;
    }

    public void setJalrevio(ResourcePaymentInfoPOJO jalrevio) {
        this.jalrevio = jalrevio;
    }

    public List<Integer> getOrder() {
        return order;
    }

    public void setOrder(List<Integer> order) {
        this.order = order;
    }

    public ResourcePaymentInfoPOJO getAlipay() {
        return alipay;
    }

    public void setAlipay(ResourcePaymentInfoPOJO alipay) {
        this.alipay = alipay;
    }

    public ResourcePaymentInfoPOJO getWxpay() {
        return wxpay;
    }

    public void setWxpay(ResourcePaymentInfoPOJO wxpay) {
        this.wxpay = wxpay;
    }

    public ResourcePaymentInfoPOJO getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(ResourcePaymentInfoPOJO unionpay) {
        this.unionpay = unionpay;
    }


}
