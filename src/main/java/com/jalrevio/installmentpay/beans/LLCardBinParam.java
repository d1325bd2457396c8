/*
 * Carries one card number for bankcard_query; its reply is LLCardBinInfo.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Request of bankcard_query.
 */
public class LLCardBinParam extends LLBaseParam {
    private String cardNo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
