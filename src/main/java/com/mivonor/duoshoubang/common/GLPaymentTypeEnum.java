/*
 * Maps integer payment channel codes to enum constants and display labels through two pairs of
 * lookups. The pairs differ in their fallbacks and in how they handle code 4. valueOf and
 * readableName have no case for 4 and fall back to the bank-card constant and label. valueOf1 and
 * readableName1 recognise 4 and fall back to the unknown constant and label.
 */
package com.mivonor.duoshoubang.common;

public enum  GLPaymentTypeEnum {
    PAY_UNKOWN(-1), // 未知
    PAY_ALIPAY(1), // 支付宝支付
    PAY_WXPAY(2), // 微信支付
    PAY_UNIONPAY(3), // 银联支付
    PAY_APPLEPAY(4), // 苹果支付
    PAY_LIANLIAN(5), // 连连支付
    ;

    public final int value;

    GLPaymentTypeEnum(int value) {
        this.value = value;
    }

    public static GLPaymentTypeEnum valueOf(int value) {
        // PAY_UNIONPAY is the fallback here, so valueOf(4) and valueOf(0) both return the
        // bank-card channel.
        GLPaymentTypeEnum type = PAY_UNIONPAY;
        switch (value) {
            case -1:
                type = PAY_UNKOWN;
                break;
            case 1:
                type = PAY_ALIPAY;
                break;
            case 2:
                type = PAY_WXPAY;
                break;
            case 3:
                type = PAY_UNIONPAY;
                break;
            case 5:
                type = PAY_LIANLIAN;
                break;
        }
        return type;
    }

    public static GLPaymentTypeEnum valueOf1(int value) {
        // Starts from PAY_UNKOWN, so only codes 1 to 5 map to a channel. For example, 0 gives
        // PAY_UNKOWN, which readableName1 shows as 未知.
        GLPaymentTypeEnum type = PAY_UNKOWN;
        switch (value) {
            case 1:
                type = PAY_ALIPAY;
                break;
            case 2:
                type = PAY_WXPAY;
                break;
            case 3:
                type = PAY_UNIONPAY;
                break;
            case 4:
                type = PAY_APPLEPAY;
                break;
            case 5:
                type = PAY_LIANLIAN;
                break;
        }
        return type;
    }

    public String readableName() {
        String text = "";
        switch (this.value) {
            case -1:
                text = "未知";
                break;
            case 1:
                text = "支付宝支付";
                break;
            case 2:
                text = "微信支付";
                break;
            case 3:
                text = "银行卡支付";
                break;
            case 5:
                text = "连连支付";
                break;
            // PAY_APPLEPAY (4) reaches this branch and is shown as a bank-card payment.
            default:
                text = "银行卡支付";
                break;
        }
        return text;
    }

    public String readableName1() {
        String text = "";
        switch (this.value) {
            case 1:
                text = "支付宝支付";
                break;
            case 2:
                text = "微信支付";
                break;
            case 3:
                text = "银行卡支付";
                break;
            case 4:
                text = "Apple Pay支付";
                break;
            case 5:
                text = "连连支付";
                break;
            default:
                text = "未知";
                break;
        }
        return text;
    }
}
