/*
 * Holds one brand-index entry: an index key with its int id, the brand id, name and image, a mask
 * key and a list of CategoryLablePOJO labels. keyId, key, brandName and brandImg have getters and
 * setters, brandId has only a setter, and maskKey and labels have only getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌索引条目
 */
public class BrandIndexInnerPOJO implements Serializable {

    private int keyId;
    private String key;
    private long brandId;
    private String brandName;
    private String brandImg;
    private String maskKey;
    /**
     * labels has no initializer and no setter, so it stays null unless it is filled by some route
     * other than the methods here.
     */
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

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }
}
