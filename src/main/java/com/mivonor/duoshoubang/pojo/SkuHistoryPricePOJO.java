/*
 * Carries a title string, a default tip string and a list of HistoryPricePOJO entries, all as
 * plain settable fields. Every field starts null. The list getter returns the stored list itself,
 * so changes made through it also change this object.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class SkuHistoryPricePOJO implements Serializable {
    private String title;
    private String defaultTip;
    private List<HistoryPricePOJO> historyPrice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultTip() {
        return defaultTip;
    }

    public void setDefaultTip(String defaultTip) {
        this.defaultTip = defaultTip;
    }

    public List<HistoryPricePOJO> getHistoryPrice() {
        return historyPrice;
    }

    public void setHistoryPrice(List<HistoryPricePOJO> historyPrice) {
        this.historyPrice = historyPrice;
    }
}
