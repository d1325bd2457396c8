/*
 * Serializable holder of a code String and an int registration flag.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 登陆验证码
 *
 */
public class LoginVerifyCodePOJO implements Serializable {
    private String code;//验证码

    /**
     * Held as an int rather than a boolean; its possible values are not defined in this class.
     */
    private int isRegister;//是否注册

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }
}
