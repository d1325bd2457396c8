/*
 * Holds the text, image and styling for the value side of one settlement row, as the counterpart
 * of SettlementInfoKeyPOJO. It has a main line (text, image link, strikethrough text, size, color)
 * and a sub line (text, strikethrough text, size, color). All nine values are Strings kept as
 * given, and the class only stores them through getters and setters. It is Serializable, so a
 * row's value can be passed as one object.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 結算的value的信息
 */
public class SettlementInfoValuePOJO implements Serializable {
    //副文描的字体大小
    private String subFontSize;
    //副文描的内容
    private String subText;
    //副文描的字体颜色
    private String subFontColor;
    //主文描的图片的链接
    private String mainImage;
    //主文描中间的删除线
    private String mainStrikethrough;
    //主文描的字体大小
    private String mainFontSize;
    //副文描上面的删除文描
    private String subStrikethrough;
    //主文描的颜色
    private String mainFontColor;
    //主文描，展示内容
    private String mainText;
    /**
     * An accessor returns null for any value never set, so each part of a row is optional from
     * this class's side.
     */
    public String getSubFontSize() {
        return subFontSize;
    }

    public void setSubFontSize(String subFontSize) {
        this.subFontSize = subFontSize;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getSubFontColor() {
        return subFontColor;
    }

    public void setSubFontColor(String subFontColor) {
        this.subFontColor = subFontColor;
    }

    /**
     * The strikethrough value is a String, not a boolean, so it holds text rather than an on or
     * off switch.
     */
    public String getMainStrikethrough() {
        return mainStrikethrough;
    }

    public void setMainStrikethrough(String mainStrikethrough) {
        this.mainStrikethrough = mainStrikethrough;
    }

    public String getMainFontSize() {
        return mainFontSize;
    }

    public void setMainFontSize(String mainFontSize) {
        this.mainFontSize = mainFontSize;
    }

    public String getSubStrikethrough() {
        return subStrikethrough;
    }

    public void setSubStrikethrough(String subStrikethrough) {
        this.subStrikethrough = subStrikethrough;
    }

    public String getMainFontColor() {
        return mainFontColor;
    }

    public void setMainFontColor(String mainFontColor) {
        this.mainFontColor = mainFontColor;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    /**
     * mainImage is a link String with no format check.
     */
    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }
}
