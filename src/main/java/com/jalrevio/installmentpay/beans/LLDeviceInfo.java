/*
 * Flat set of fourteen string fields that describe the phone, its network and its location, filled
 * through setters and sent inside LLRequestParam next to the request data. There are no getters,
 * so the values are read only when the object is serialized; any field left unset stays null.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Device description sent with every request (DeviceInfoProvider).
 */
public class LLDeviceInfo implements Serializable {
    /**
     * Hardware and install identifiers, each set separately by whoever fills the object.
     */
    private String imei;
    private String machineId;
    private String appType;
    private String screen;
    private String osModel;
    private String sdkVersion;
    private String macAddr;
    private String osRelease;
    /**
     * Kept as a string like every other field, so the flag travels as text rather than as a
     * boolean.
     */
    private String jailBroken;
    private String clientType;
    /**
     * Coordinates are strings, so this class applies no number format or precision to them.
     */
    private String longitude;
    private String latitude;
    private String simId;
    private String network;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setOsModel(String osModel) {
        this.osModel = osModel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public void setJailBroken(String jailBroken) {
        this.jailBroken = jailBroken;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
