/*
 * Write-only request: every field has only a setter, so its values leave the object only when the
 * request is serialized into the envelope.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Request of cust_info_supple: the personal data.
 */
public class LLCustInfoParam extends LLBaseParam {
    /**
     * The address is split into three levels that are set separately.
     */
    private String province;
    private String city;
    private String district;
    /**
     * These four are plain strings; nothing in this class checks them against a list of allowed
     * values.
     */
    private String contactRelation;
    private String education;
    private String income;
    private String marriage;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setContactRelation(String contactRelation) {
        this.contactRelation = contactRelation;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }
}
