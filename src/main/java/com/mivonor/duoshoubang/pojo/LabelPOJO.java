/*
 * Describes a label placed on an image: the label picture URL, the image's width and height, the
 * label's x and y position, a direction code and a proportion. No field has a setter, so each
 * defaults to zero or null unless filled from outside.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 图片标签
 */
public class LabelPOJO implements Serializable {

    private String labelImageUrl;
    private float imgWidth;
    private float imgHeight;
    private float labelX;
    private float labelY;
    private int directType;
    private double proportion;

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public float getImgWidth() {
        return imgWidth;
    }

    public float getImgHeight() {
        return imgHeight;
    }

    public float getLabelX() {
        return labelX;
    }

    public float getLabelY() {
        return labelY;
    }

    public int getDirectType() {
        return directType;
    }

    public double getProportion() {
        return proportion;
    }
}
