/*
 * Holds a customer-service account name and password as plain strings, read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 客服账号
 */
public class EaseMobPOJO implements Serializable {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
