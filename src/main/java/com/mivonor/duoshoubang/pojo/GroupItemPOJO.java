/*
 * Serializable entry in a group's goods list that holds only the original image link and a share
 * id, both behind plain accessors.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 组局商品列表
 */
public class GroupItemPOJO implements Serializable {

    /**
     * 商品原图url
     */
    private String imgUrl;
    /**
     * 分享Id
     */
    private long shareId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * shareId is a long and defaults to 0 when the data carries none.
     */
    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

}
