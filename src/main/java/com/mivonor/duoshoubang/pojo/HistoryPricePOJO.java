/*
 * Holds one price-history point: a double price, a long time and a tip string, all read-only
 * through getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 历史价格
 */
public class HistoryPricePOJO implements Serializable {

    private double price;
    private long time;
    private String tip;

    public double getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public String getTip() {
        return tip;
    }
}
