/*
 * Serializable holder for one grid cell: an image URL, a double proportion and a BasePageJumpPOJO,
 * with plain accessors and a toString.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 图片展示说明
 */

public class LayoutBaseGridPOJO implements Serializable {
    private String imageUrl;
    /**
     * A double with no range check; it is 0 if never set.
     */
    private double proportion;
    private BasePageJumpPOJO transitionInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    /**
     * Prints imageUrl and proportion but leaves out transitionInfo, for example
     * LayoutBaseGridPOJO{imageUrl='a.png', proportion=1.5}.
     */
    @Override
    public String toString() {
        return "LayoutBaseGridPOJO{" +
                "imageUrl='" + imageUrl + '\'' +
                ", proportion=" + proportion +
                '}';
    }
}
