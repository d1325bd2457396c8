/*
 * Converts the integer payment result codes 1 to 3 into enum constants and their Chinese labels;
 * every other code becomes PAY_UNKOWN.
 */
package com.mivonor.duoshoubang.common;

public enum GLPayResultStatusEnum {
    PAY_SUCCESS(1), // 支付成功
    PAY_FAILED(2), // 支付失败
    PAY_CANCEL(3), // 支付取消
    PAY_UNKOWN(-2), // 未知
    ;

    public final int value;

    GLPayResultStatusEnum(int value) {
        this.value = value;
    }

    public static GLPayResultStatusEnum valueOf(int value) {
        // A code such as 0 or 4 resolves to PAY_UNKOWN. Its value -2 then reaches the default
        // branch of readableName and reads 未知.
        GLPayResultStatusEnum type = PAY_UNKOWN;
        switch (value) {
            case 1:
                type = PAY_SUCCESS;
                break;
            case 2:
                type = PAY_FAILED;
                break;
            case 3:
                type = PAY_CANCEL;
                break;
        }
        return type;
    }


    public String readableName() {
        String text = "";
        switch (this.value) {
            case 1:
                text = "支付成功";
                break;
            case 2:
                text = "支付失败";
                break;
            case 3:
                text = "支付取消";
                break;
            default:
                text = "未知";
                break;
        }
        return text;
    }
}
