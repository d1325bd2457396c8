/*
 * Holds a detail module: a title and description, a detail title with its list of DetailDescPOJO
 * rows, and an image URL with a double proportion. All fields are read-only. DetailShopInfoPOJO
 * uses this type both for its commitment block and for each entry of its module list.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 详情信息模块
 */
public class DetailInfoPOJO implements Serializable {

    private String title;
    private String desc;
    private String detailTitle;
    private List<DetailDescPOJO> detailDesc;
    private String imgUrl;
    private double imgProportion;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public List<DetailDescPOJO> getDetailDesc() {
        return detailDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getImgProportion() {
        return imgProportion;
    }
}
