/*
 * Request carrying the card number, account name, ID number and phone for four_element_verify,
 * plus the period count of the chosen plan. It has getters as well as setters, so the entered
 * values can be read back after they are set.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Request of four_element_verify: the four elements and the chosen plan.
 */
public class LLFourElementParam extends LLBaseParam {
    /**
     * Every value is a string, so a card or ID number keeps any leading zeros.
     */
    private String cardNo;
    private String acctName;
    private String idNo;
    private String cellPhone;
    private String periods;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }
}
