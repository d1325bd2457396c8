package com.jalrevio.installmentpay.util;

/**
 * Reply codes. 9999 and 9001 are made on the device for network faults (HttpClient); every other
 * code comes from the server.
 */
public class ResultCodes {
    public static final String SUCCESS = "0000";
    /**
     * Sent by credit_approve for a wrong SMS code.
     */
    public static final String INVALID_VERIFY_CODE = "IP0001";

    public static boolean isSuccess(String code) {
        return SUCCESS.equals(code);
    }

    public static boolean isInvalidCode(String code) {
        return INVALID_VERIFY_CODE.equals(code);
    }

    public static boolean isBusinessError(String code) {
        return code != null && !"9999".equals(code) && !"9001".equals(code);
    }
}
