/*
 * Holds a category label's image URL with a float width, height, left and top. All five are
 * read-only, and the four floats read 0 when unset.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 分类标签图片
 */
public class CategoryLablePOJO implements Serializable {

    private String imgUrl;
    private float width;
    private float height;
    private float left;
    private float top;

    public String getImgUrl() {
        return imgUrl;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }
}
