/*
 * Pairs an image URL, which callers can replace through its setter, with a list of tag objects
 * that has only a getter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 晒单图片
 */
public class ImagePOJO implements Serializable {

    private String url;
    private List<JunTuanImageTagPOJO> imgTag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<JunTuanImageTagPOJO> getImgTag() {
        return imgTag;
    }
}
