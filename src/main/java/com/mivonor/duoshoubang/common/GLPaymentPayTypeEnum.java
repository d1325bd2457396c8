/*
 * Maps payment purpose codes 0 to 3 (order payment, supplementary payment, tariff and VIP) to enum
 * constants and display labels.
 */
package com.mivonor.duoshoubang.common;

public enum GLPaymentPayTypeEnum {
    PAY_ORDER(0), // 订单支付
    PAY_REPLENISHMENT(1), // 补款
    PAY_TARIFF(2), // 关税支付
    PAY_VIP(3), // VIP支付

    ;

    public final int value;

    GLPaymentPayTypeEnum(int value) {
        this.value = value;
    }

    public static GLPaymentPayTypeEnum valueOf(int value) {
        // Unmapped codes fall back to PAY_ORDER. So valueOf(7) and valueOf(0) return the same
        // constant, and an unknown purpose is treated as an order payment.
        GLPaymentPayTypeEnum type = PAY_ORDER;
        switch (value) {
            case 0:
                type = PAY_ORDER;
                break;
            case 1:
                type = PAY_REPLENISHMENT;
                break;
            case 2:
                type = PAY_TARIFF;
                break;
            case 3:
                type = PAY_VIP;
                break;
        }
        return type;
    }

    public String readableName() {
        String text = "";
        switch (this.value) {
            case 0:
                text = "订单支付";
                break;
            case 1:
                text = "补款支付";
                break;
            case 2:
                text = "关税支付";
                break;
            case 3:
                text = "VIP支付";
                break;
            default:
                text = "订单支付";
                break;
        }
        return text;
    }
}
