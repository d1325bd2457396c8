/*
 * Holds a text, an image and a proportion. The proportion is a boxed Double, so it can be null,
 * and unboxing it while null throws NullPointerException.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 图文描述
 */
public class DescPOJO implements Serializable {

    private String text;
    private String image;
    private Double proportion;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public Double getProportion() {
        return proportion;
    }
}
