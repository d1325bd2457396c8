package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (not served by any registry): a pass-through push message.
 */
public class GTTransmitMessage {

    private final String mAppid;
    private final String mTaskId;
    private final byte[] mPayload;

    public GTTransmitMessage(String appid, String taskId, byte[] payload) {
        mAppid = appid;
        mTaskId = taskId;
        mPayload = payload;
    }

    public String getAppid() {
        return mAppid;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
