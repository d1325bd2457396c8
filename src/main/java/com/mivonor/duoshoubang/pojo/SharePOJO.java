/*
 * Describes an item for display: share id, title, image URL, current and original price as
 * doubles, and image labels, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class SharePOJO implements Serializable {

    private long shareId;
    private String itemTitle;
    private String imgUrl;
    private double price;
    /**
     * Both prices are doubles; nothing here checks that oriPrice is not below price.
     */
    private double oriPrice;
    private List<LabelPOJO> labelPOJOList;

    public long getShareId() {
        return shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }
}
