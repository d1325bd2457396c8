package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Payload of the envelope: the device info and the request fields.
 */
public class LLRequestParam implements Serializable {
    private LLDeviceInfo deviceInfo;
    private LLBaseParam data;

    public void setDeviceInfo(LLDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setData(LLBaseParam data) {
        this.data = data;
    }
}
