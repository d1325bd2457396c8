package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (not served by any registry): the result of a bind-alias call.
 */
public class BindAliasCmdMessage extends GTCmdMessage {

    private final String mSn;
    private final String mCode;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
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
