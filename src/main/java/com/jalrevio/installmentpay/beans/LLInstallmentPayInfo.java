package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * A supported bank of init's bankList; isDefault "0" marks the chosen one.
 */
public class LLInstallmentPayInfo implements Serializable {
    private String bankCode;
    private String bankName;
    private String isDefault;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
