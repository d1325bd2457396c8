/*
 * Holds a label's text and its foreground color string; ExpressSelectoryItemPOJO keeps a list of
 * these.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 带颜色的文字标签
 */
public class ColorAndTextLabelPOJO implements Serializable {

    private String text;
    private String foreground;

    public String getText() {
        return text;
    }

    public String getForeground() {
        return foreground;
    }
}
