/*
 * Describes an item: share id, title, image URL, and current and original prices. Prices are
 * strings here, unlike the double prices in SharePOJO, so numeric use needs parsing first.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 海外直邮商品
 */
public class USAListPOJO implements Serializable {

    private long shareId;
    private String itemTitle;
    private String itemImgUrl;
    private String itemCurPrice;
    private String itemOriPrice;

    public long getShareId() {
        return shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }
}
