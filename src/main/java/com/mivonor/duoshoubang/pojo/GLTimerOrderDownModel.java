/*
 * Pairs an order number string with a TextView reference; both start null and are set
 * independently, with no link enforced between them.
 */
package com.mivonor.duoshoubang.pojo;

import android.widget.TextView;

import java.io.Serializable;

public class GLTimerOrderDownModel implements Serializable {

    private String orderNum;
    private TextView tvPayTimeout;

    public TextView getTvPayTimeout() {
        return tvPayTimeout;
    }

    public void setTvPayTimeout(TextView tvPayTimeout) {
        this.tvPayTimeout = tvPayTimeout;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
