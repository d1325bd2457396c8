package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (not served by any registry): the result of an unbind-alias call.
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    private final String mSn;
    private final String mCode;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
