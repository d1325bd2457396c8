/*
 * Holds a chosen goods item for a share post. obtain copies the id, title, image, price and shop
 * name from an MqPickItemPOJO and records the caller's tag. After that, every field is read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 选择的晒单商品
 */
public class DisplayGoodPOJO implements Serializable {

    private long shareId;
    private String title;
    private String img;
    private String price;
    private String shopName;
    private int tag;

    /**
     * 由可选商品生成，tag 标明来源（1 浏览记录，2 购物车）；没有商品 id 时返回 null
     */
    public static DisplayGoodPOJO obtain(MqPickItemPOJO item, int tag) {
        // The shareId returned by the item is compared against null, so it is a reference value.
        // Assigning a null one to the primitive shareId would throw NullPointerException when it
        // is unboxed, so this case returns early.
        if (item == null || item.getShareId() == null) {
            return null;
        }
        DisplayGoodPOJO pojo = new DisplayGoodPOJO();
        pojo.shareId = item.getShareId();
        pojo.title = item.getItemTitle();
        pojo.img = item.getItemImg();
        pojo.price = item.getPrice();
        pojo.shopName = item.getShopName();
        // The tag is stored as passed, and nothing here checks it against 1 or 2.
        pojo.tag = tag;
        return pojo;
    }

    public long getShareId() {
        return shareId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getShopName() {
        return shopName;
    }

    public int getTag() {
        return tag;
    }
}
