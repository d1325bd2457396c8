package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (not served by any registry): the result of a set-tag call.
 */
public class SetTagCmdMessage extends GTCmdMessage {

    private final String mSn;
    private final String mCode;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        mSn = sn;
        mCode = code;
    }

    public String getSn() {
        return mSn;
    }

    public String getCode() {
        return mCode;
    }
}
