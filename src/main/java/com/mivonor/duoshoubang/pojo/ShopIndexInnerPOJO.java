/*
 * Holds one shop index entry: an int key id, key text, shop id and name, a mask key and category
 * labels. Key id, key, shop id and name have setters, so entries can be built in code, while the
 * mask key and labels have only getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺索引条目
 */
public class ShopIndexInnerPOJO implements Serializable {

    private int keyId;
    private String key;
    private long shopId;
    private String shopName;
    private String maskKey;
    private List<CategoryLablePOJO> labels;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Shop id has a setter but no getter in this class.
     */
    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }
}
