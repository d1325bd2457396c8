/*
 * Describes a styled label: text, font and background colors as strings, a float background alpha,
 * an image URL, a click flag and text shown for the click. No field has a setter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 购物车标签
 */
public class ShopCartLablePOJO implements Serializable {

    private String text;
    private String fontColor;
    private String backgroundColor;
    /**
     * A float kept apart from the color string, so alpha is applied separately from
     * backgroundColor.
     */
    private float backgroundAlpha;
    private String imgUrl;
    private boolean click;
    private String clickText;

    public String getText() {
        return text;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isClick() {
        return click;
    }

    public String getClickText() {
        return clickText;
    }
}
