/*
 * Translates integer order status codes into enum constants through valueOf, and into the Chinese
 * labels shown to users through readableName. The two switches are independent, so a new status
 * needs a constant, a case in valueOf and a case in readableName. Leaving out the valueOf case
 * makes that code come back as ORDER_ALL.
 */
package com.mivonor.duoshoubang.common;

public enum GLOrderStatusEnum {
    ORDER_ALL(0),// 全部
    ORDER_STATUS_CREATE(1), // 待付款
    ORDER_STATUS_WAIT_SEND(2), // 待发货
    ORDER_STATUS_WAIT_CONFIRM(3),// 待确认收货
    ORDER_STATUS_CLOSE(4), // 已关闭
    ORDER_STATUS_FINISH(5), // 成功完成
    ORDER_STATUS_REFUND(6),// 退款
    ORDER_STATUS_COMMENT(7),// 已评价
    ORDER_STATUS_REFUNDING(8), // 退款中
    ORDER_STATUS_PAY_EXPIRE(-99),// 支付过期
    ;

    public final int value;

    GLOrderStatusEnum(int value) {
        this.value = value;
    }

    public static GLOrderStatusEnum valueOf(int value) {
        // ORDER_ALL (0) is the fallback. An unmapped code such as 42 therefore yields a constant
        // whose value is 0 and whose label is 全部, not the code that was passed in.
        GLOrderStatusEnum type = ORDER_ALL;
        switch (value) {
            case 1: //待付款
                type = ORDER_STATUS_CREATE;
                break;
            case 2: // 待发货
                type = ORDER_STATUS_WAIT_SEND;
                break;
            case 3: // 待确认收货
                type = ORDER_STATUS_WAIT_CONFIRM;
                break;
            case 4: //已关闭
                type = ORDER_STATUS_CLOSE;
                break;
            case 5: //成功完成
                type = ORDER_STATUS_FINISH;
                break;
            case 6: //退款
                type = ORDER_STATUS_REFUND;
                break;
            case 7: // 已评价
                type = ORDER_STATUS_COMMENT;
                break;
            case -99://支付过期
                type = ORDER_STATUS_PAY_EXPIRE;
                break;
            case 8: // 退款中
                type = ORDER_STATUS_REFUNDING;
                break;
        }
        return type;
    }

    public String readableName() {
        String text = "";
        switch (this.value) {
            // Payment-expired (-99) shares the closed label, so the two statuses look the same on
            // screen.
            case -99:
            case 4: // 已关闭
                text = "已关闭";
                break;
            case 0:
                text = "全部";
                break;
            case 1: // 待付款
                text = "待付款";
                break;
            case 2: // 待发货
                text = "待发货";
                break;
            case 3: // 待收货
                text = "待收货";
                break;
            case 5:
                text = "已完成";
                break;
            // The label for 6 reads as a completed refund, while 8 is the refund still in
            // progress.
            case 6:
                text = "退款成功";
                break;
            case 7:
                text = "已评价";
                break;
            case 8:
                text = "退款中...";
                break;
            default:
                text = "全部";
                break;
        }
        return text;
    }
}
