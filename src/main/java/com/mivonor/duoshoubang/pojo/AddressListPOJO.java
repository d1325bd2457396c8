/*
 * Holds one delivery address: the recipient's name and phone, province, city, country and detail,
 * an identity-card number with front and back fields, and a default-address flag. Every field is
 * read through a getter, and checked is the only field that can also be set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressListPOJO implements Serializable {

    private long addressId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String country;
    private String addressDetail;
    private String idcardNum;
    private String idCartFront;
    private String idCartBack;
    private boolean defaultAddress;
    /**
     * checked defaults to false and is the only field this class lets callers change after the
     * object is filled.
     */
    private boolean checked;

    public long getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public String getIdCartFront() {
        return idCartFront;
    }

    public String getIdCartBack() {
        return idCartBack;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
