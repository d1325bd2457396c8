/*
 * Holds one decoded server reply as three plain strings; data stays raw JSON text so it can be
 * parsed later into the callback's responseType, and only after resCode has been checked.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Parsed reply: resCode and resMsg, and for "0000" the JSON text of data.
 */
public class LLBaseEntity implements Serializable {
    /**
     * Compared as text, for example by ResultCodes.isSuccess, so "0000" keeps its leading zeros.
     */
    private String resCode;
    private String resMsg;
    private String data;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
