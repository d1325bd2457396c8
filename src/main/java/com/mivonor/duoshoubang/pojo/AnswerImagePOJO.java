/*
 * Holds an image URL and its proportion for a Q&A image; the proportion is a primitive double, so
 * it reads 0 when unset.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 问答图片
 */
public class AnswerImagePOJO implements Serializable {

    private String url;
    private double proportion;

    public String getUrl() {
        return url;
    }

    public double getProportion() {
        return proportion;
    }
}
