/*
 * Serializable pair of a pay image string and a proportion factor, stored and returned as given
 * with no computation.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class PayInfoPOJO implements Serializable{

    private String payImage;
    // 公式比例
    private double proportion;

    public String getPayImage() {
        return payImage;
    }

    public void setPayImage(String payImage) {
        this.payImage = payImage;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
