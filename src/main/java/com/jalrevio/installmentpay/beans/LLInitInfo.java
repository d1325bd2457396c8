/*
 * Reply of init parsed into fields that have getters only. Its token, orderNo and oidTraderNo
 * carry the same names as the fields of LLBaseParam that later requests send, the plans and banks
 * arrive as lists of their own types, and the polling times stay strings.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reply of init: the order, its instalment plans, the supported banks and the known credential.
 */
public class LLInitInfo implements Serializable {
    /**
     * Same names as the three fields of LLBaseParam sent with every later request.
     */
    private String token;
    private String orderNo;
    private String oidTraderNo;
    private String oidTraderName;
    private String orderAmt;
    /**
     * Both times are strings; any caller that waits on them has to parse them into numbers first.
     */
    private String queryBeginTime;
    private String queryIntervalTime;
    private String credentialName;
    private String credentialNumber;
    private String isVerify;
    private String installmentAgreementUrl;
    /**
     * A list that the reply leaves out stays null, because nothing here sets a default.
     */
    private List<LLRateInfo> rateList;
    /**
     * Untyped entries: each one is a string-to-string map, so readers look up its values by key
     * name.
     */
    private List<Map<String, String>> bindingInfoList;
    private List<LLInstallmentPayInfo> bankList;

    public String getToken() {
        return token;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOidTraderNo() {
        return oidTraderNo;
    }

    public String getOidTraderName() {
        return oidTraderName;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getQueryBeginTime() {
        return queryBeginTime;
    }

    public String getQueryIntervalTime() {
        return queryIntervalTime;
    }

    public String getCredentialName() {
        return credentialName;
    }

    public String getCredentialNumber() {
        return credentialNumber;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getInstallmentAgreementUrl() {
        return installmentAgreementUrl;
    }

    public List<LLRateInfo> getRateList() {
        return rateList;
    }

    public List<Map<String, String>> getBindingInfoList() {
        return bindingInfoList;
    }

    public List<LLInstallmentPayInfo> getBankList() {
        return bankList;
    }
}
