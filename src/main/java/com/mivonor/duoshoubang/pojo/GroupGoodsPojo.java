/*
 * Serializable record for one shared goods item: a share id, a title and an image link, each read
 * and written through a direct accessor.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class GroupGoodsPojo implements Serializable {

    /**
     * shareId is a long and reads as 0 when never set.
     */
    private long         shareId;
    private String       itemTitle;
    private String       imgUrl;


    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
