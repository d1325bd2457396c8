/*
 * Two-string wrapper that forms the outer JSON sent over the wire: sdkKeyVersion names the key
 * version and encrypt holds the sealed request.
 */
package com.jalrevio.installmentpay.http.signer;

import java.io.Serializable;

/**
 * The sealed envelope as it travels: {"sdkKeyVersion":"1.0.0","encrypt":...}.
 */
public class SDKSecurityEnvelop implements Serializable {
    private String sdkKeyVersion;
    /**
     * The whole inner request after sealing, as one string.
     */
    private String encrypt;

    public String getSdkKeyVersion() {
        return sdkKeyVersion;
    }

    public void setSdkKeyVersion(String sdkKeyVersion) {
        this.sdkKeyVersion = sdkKeyVersion;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
}
