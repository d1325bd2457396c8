package com.jalrevio.installmentpay.beans;

/**
 * Request of credit_approve: the six-digit SMS code.
 */
public class LLApproveParam extends LLBaseParam {
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
