/*
 * Holds a detail image URL with a float aspect ratio; neither has a setter, so both keep their
 * defaults unless filled from outside.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 商品详情图片
 */
public class ItemImagePOJO implements Serializable {

    private String imageUrl;
    private float aspectRatio;

    public String getImageUrl() {
        return imageUrl;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
