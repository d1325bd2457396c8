/*
 * Adds an image URL and a double proportion to the jump data inherited from BasePageJumpPOJO, and
 * both are read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

/**
 * 详情页带图片的跳转
 */
public class DetailTransitionInfoPOJO extends BasePageJumpPOJO {

    private String imgUrl;
    private double imgProportion;

    public String getImgUrl() {
        return imgUrl;
    }

    public double getImgProportion() {
        return imgProportion;
    }
}
