/*
 * Summarises a selectable item with share id, title, image, price and shop name, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 可选商品
 */
public class MqPickItemPOJO implements Serializable {

    /**
     * A boxed Long, so unlike the primitive long share ids in other classes it can be null when
     * absent.
     */
    private Long shareId;
    private String itemTitle;
    private String itemImg;
    private String price;
    private String shopName;

    public Long getShareId() {
        return shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getPrice() {
        return price;
    }

    public String getShopName() {
        return shopName;
    }
}
