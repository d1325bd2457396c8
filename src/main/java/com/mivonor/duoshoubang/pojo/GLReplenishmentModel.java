/*
 * Describes one promotion line: its GLPaymentPayTypeEnum is fixed by the constructor and has no
 * setter, while the description, visibility flag and amount are set afterwards. Until then isShow
 * is false and the amount is 0.0.
 */
package com.mivonor.duoshoubang.pojo;

import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;

import java.io.Serializable;

/**
 * 活动补救包邮/满减
 *
 */
public class GLReplenishmentModel implements Serializable {
    /*满减 or 补救包邮*/
    private String mDesc;
    /*是否显示活动*/
    private boolean isShow;
    /*满减/补救的数值*/
    private double mPrice;
    /**
     * This field is final, so changing the payment type means building a new model; the
     * constructor stores whatever it is given, null included.
     */
    private final GLPaymentPayTypeEnum mPaymentPayType;

    public GLReplenishmentModel(GLPaymentPayTypeEnum paymentPayType) {
        this.mPaymentPayType = paymentPayType;
    }

    public GLPaymentPayTypeEnum getPaymentPayType() {
        return mPaymentPayType;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }
}
