/*
 * Holds text and images for a banner introduction: an introduction text, a main heading and image
 * with its ratio, and a sub heading and image. Values pass through plain accessors unchanged.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class BannerIntroducePOJO implements Serializable {

    private String introduce;
    private String mainHead;
    private String mainImg;
    /**
     * Only the main image carries a ratio, a double that reads 0.0 when unset; the sub image has
     * no matching field.
     */
    private double mainImgRatio;
    private String subHead;
    private String subImg;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMainHead() {
        return mainHead;
    }

    public void setMainHead(String mainHead) {
        this.mainHead = mainHead;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public double getMainImgRatio() {
        return mainImgRatio;
    }

    public void setMainImgRatio(double mainImgRatio) {
        this.mainImgRatio = mainImgRatio;
    }

    public String getSubHead() {
        return subHead;
    }

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public String getSubImg() {
        return subImg;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
    }
}
