/*
 * Holds the text and styling for the key side of one settlement row: a main title and a subtitle,
 * each with its own font size and color. Every value, sizes and colors included, is a String kept
 * as given. Nothing is parsed, checked or defaulted here, so display code must interpret the size
 * and color text itself.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 结算的key信息
 */
public class SettlementInfoKeyPOJO implements Serializable {
    //文描的字体大小
    private String mainFontSize;
    //key的颜色
    private String mainFontColor;
    //key的文描
    private String mainTitle;
    //key的副文描字体大小
    private String subFontSize;
    //副文描
    private String subTitle;
    //副文描的颜色
    private String subFontColor;
    /**
     * These accessors only read and write fields; any value never set comes back as null.
     */
    public String getMainFontSize() {
        return mainFontSize;
    }

    public void setMainFontSize(String mainFontSize) {
        this.mainFontSize = mainFontSize;
    }

    public String getMainFontColor() {
        return mainFontColor;
    }

    public void setMainFontColor(String mainFontColor) {
        this.mainFontColor = mainFontColor;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubFontSize() {
        return subFontSize;
    }

    public void setSubFontSize(String subFontSize) {
        this.subFontSize = subFontSize;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubFontColor() {
        return subFontColor;
    }

    public void setSubFontColor(String subFontColor) {
        this.subFontColor = subFontColor;
    }
}
