package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Reply of bankcard_query. cardType "0" is a debit card; cardLen is the number of digits.
 */
public class LLCardBinInfo implements Serializable {
    private String cardType;
    private String bankCode;
    private String bankName;
    private String cardLen;

    public String getCardType() {
        return cardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardLen() {
        return cardLen;
    }
}
