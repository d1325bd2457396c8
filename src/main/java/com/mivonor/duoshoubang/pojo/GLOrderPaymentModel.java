/*
 * Holds one payment option: an int pay type, a name, an int icon with an icon URL, a description,
 * and enabled and checked flags. The type, name, enabled and checked fields have setters, while
 * the two icon fields and the description have only getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 支付方式
 */
public class GLOrderPaymentModel implements Serializable {

    private int payType;
    private String payName;
    private int payIcon;
    private String payIconUrl;
    private String payDesc;
    /**
     * enabled and isCheck both read false until their setters run.
     */
    private boolean enabled;
    private boolean isCheck;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getPayIcon() {
        return payIcon;
    }

    public String getPayIconUrl() {
        return payIconUrl;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
